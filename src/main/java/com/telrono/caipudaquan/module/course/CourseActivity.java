/*
 * Course detail screen: it loads one course by id, shows it as a scrolling list, and runs the
 * WeChat purchase flow. initData builds a CourseDetailLiveData from the id and title. setupViews
 * maps it into dataLive, which feeds the intro row, the count hint and the chapter list, and is
 * also read directly by share and buyCourse. A purchase goes buyCourse, then requestPayInfo, then
 * WechatHelper.Pay.pay. The outcome returns through WXEntryActivity's pay callback, which hides
 * the buy button, drops the cached detail and opens the chapter the user picked. mPayLiveData and
 * payObserver together hold a single purchase attempt, and each result clears them for the next
 * one.
 */
package com.telrono.caipudaquan.module.course;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.WrapperAdapter;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.synenor.component.ad.AdLoader;
import com.synenor.component.ad.api.AdBinder;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.telrono.caipudaquan.Constants;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.BaseActivity;
import com.telrono.caipudaquan.adapters.HintAdapter2;
import com.telrono.caipudaquan.data.AppSettingRepository;
import com.telrono.caipudaquan.data.RequestViewModel;
import com.telrono.caipudaquan.data.livedata.api.CourseDetailLiveData;
import com.telrono.caipudaquan.data.realm.RealmAds;
import com.telrono.caipudaquan.data.realm.UserManager;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.databinding.ActivityCourseDetailBinding;
import com.telrono.caipudaquan.fragments.SimpleDialogFragment;
import com.telrono.caipudaquan.module.course.chapter.Chapter;
import com.telrono.caipudaquan.module.course.chapter.ChapterAdapter;
import com.telrono.caipudaquan.module.course.chapter.list.ChapterListActivity;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.caipudaquan.provider.AppContext;
import com.telrono.caipudaquan.provider.DialogActionUtils;
import com.telrono.caipudaquan.provider.RealmProvider;
import com.telrono.caipudaquan.provider.ViewModelProviderOwner;
import com.telrono.caipudaquan.provider.request.LifeTransformer;
import com.telrono.caipudaquan.ui.DialogBundles;
import com.telrono.caipudaquan.ui.viewmodel.ShareViewModel;
import com.telrono.caipudaquan.utils.DataHelper;
import com.telrono.caipudaquan.utils.PriceFormatUtil;
import com.telrono.caipudaquan.utils.SchemeJumpUtil;
import com.telrono.caipudaquan.utils.UrlHelper;
import com.telrono.caipudaquan.wxapi.WXEntryActivity;
import com.telrono.caipudaquan.wxapi.WechatHelper;
import com.telrono.core.toolbox.ActivityCompat;
import com.telrono.core.toolbox.NetUtil;
import com.telrono.core.toolbox.RouterUtil;
import com.telrono.retrofit.bean.Resource;

import java.util.ArrayList;
import java.util.List;

public class CourseActivity extends BaseActivity {

    /**
     * Extras are stored under "id" and "title", the same keys initData reads back through
     * RouterUtil.
     */
    public static boolean open(Context context, String id, String title) {
        Intent intent = new Intent(context, CourseActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        return ActivityCompat.startActivity(context, intent);
    }

    ActivityCourseDetailBinding binding;

    @Override
    protected boolean initData(Bundle savedInstanceState, Uri intentData) {
        // RouterUtil looks in both the saved state and the intent data, so a recreated activity
        // can still find the id that onSaveInstanceState stored.
        RouterUtil.Router router = RouterUtil.in(savedInstanceState, intentData);
        String id = router.key("id").findStr(null);
        String title = router.key("title").findStr(null);
        // The live data has to exist here, before setupViews, which maps, observes and attaches
        // it. initData's result is api.isValid().
        api = new CourseDetailLiveData(id, title);
        return api.isValid();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != api) {
            outState.putString("id", api.getId());
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        binding = ActivityCourseDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //Header
        binding.backButton.setOnClickListener(v -> finish());
        binding.rightButton.setOnClickListener(this::share);
        binding.shareWechatFriend.setOnClickListener(this::share);
        binding.shareWechatMoment.setOnClickListener(this::share);

        binding.buyButton.setOnClickListener(v -> buyCourse());

        int offset = getResources().getDimensionPixelSize(R.dimen.size_padding_large_s);

        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);

        // dataLive unwraps the Resource so that adapters and click handlers see a Course or null.
        // Reads such as share's getValue only see a value because observers below keep this lazy
        // mapping active.
        dataLive = Transformations.map(api, v -> null == v ? null : v.getData());
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();

        RequestManager imageLoader = Glide.with(this);

        IntroAdapter introAdapter = new IntroAdapter(this, imageLoader, dataLive);
        adapters.add(new WrapperAdapter(introAdapter, new LinearLayoutHelper()));

        HintAdapter2 hintAdapter2 = new HintAdapter2(this, null, null, dataLive);
        // Runs on every emission, including reloads. A bought course hides the buy button and
        // otherwise the price is shown on it. The hint line is rebuilt each time, e.g. 12 articles
        // and 30 recipes give "全书：共12篇文章、30道菜谱".
        dataLive.observe(this, course -> {
            if (null == course) {
                return;
            }
            if (course.isBought()) {
                binding.buyButton.setVisibility(View.GONE);
            } else {
                binding.buyButton.setText(new StringBuilder().
                        append("￥ ")
                        .append(PriceFormatUtil.format(course.getPrice(), 2, true))
                        .append(" 购买"));
                binding.buyButton.setVisibility(View.VISIBLE);
            }
            String format = "全书：共{1}篇文章、{2}道菜谱";
            String text = format
                    .replace("{1}", String.valueOf(course.getCoursesCount()))
                    .replace("{2}", String.valueOf(course.getRecipesCount()));
            hintAdapter2.setTitle(text);
        });
        // Only the hint row gets left and right margins of size_padding_large_s; the intro and
        // chapter rows use plain linear helpers.
        MarginLayoutHelper helper2 = new LinearLayoutHelper();
        helper2.setMargin(offset, 0, offset, 0);
        adapters.add(new WrapperAdapter(hintAdapter2, helper2));

        // The same MutableLiveData goes to ChapterAdapter and is kept as chapterClickLive. After a
        // successful payment the pay callback reads it to open the chapter last picked.
        MutableLiveData<Chapter> chapterClick = new MutableLiveData<>();
        chapterClickLive = chapterClick;
        // Chapters are derived from dataLive and pushed into the adapter's list by DataHelper.fill
        // below.
        LiveData<List<Chapter>> dataList2 = Transformations.map(dataLive, data -> null == data ? null : data.getChapters());
        ChapterAdapter chapterAdapter = new ChapterAdapter(this, imageLoader, chapterClick, true);
        adapters.add(new WrapperAdapter(chapterAdapter, new LinearLayoutHelper()));

        delegateAdapter.setAdapters(adapters);

        recyclerView.setAdapter(delegateAdapter);
        RequestViewModel viewModel = new ViewModelProvider(this).get(RequestViewModel.class);
        viewModel.setContentView(recyclerView);
        viewModel.attachLiveData(this, api);

        // If the course isn't loaded yet, a tap only triggers a reload. For a bought course a null
        // item opens the full chapter list and a chapter jumps through its scheme. Otherwise
        // payment starts.
        chapterAdapter.observe(this, data -> {
            Course course = dataLive.getValue();
            if (null == course) {
                api.reload(true);
                return;
            }
            if (course.isBought()) {
                if (null == data) {
                    ChapterListActivity.open(CourseActivity.this, course.getId(), course.getTitle());
                } else {
                    SchemeJumpUtil.jump(CourseActivity.this, data);
                }
            } else {
                // The order request starts before the confirm dialog is shown. When the user
                // confirms, buyCourse gets this same mPayLiveData back from requestPayInfo rather
                // than sending a second request.
                requestPayInfo(course);
                DialogActionUtils.showDialogAction(this, DialogBundles.buyCourseConfirmArgs(), SimpleDialogFragment.class);
            }
        });

        DataHelper.fill(this, chapterAdapter, chapterAdapter.getData(), dataList2);

        // The ad for the "courseDetail" slot loads only when the network is up and ads are enabled
        // in the app settings.
        if (NetUtil.networkEnable(this) && AppSettingRepository.get().isAdEnable()) {
            AdLoader.Creator.with(this, RealmAds.find(RealmProvider.getApplicationRealm(), "courseDetail")).loadAd(new AdBinder());
        }
        ViewModelProviderOwner.DialogActionViewModel dialogActionViewModel = getViewModelProvider().get(ViewModelProviderOwner.DialogActionViewModel.class);
        dialogActionViewModel.observe(this, dialogActionBundle -> {
            if (null == dialogActionBundle) {
                return;
            }
            // Only action 2 from the buy-course confirm dialog is handled; other actions and
            // dialog ids are ignored.
            if (2 == dialogActionBundle.getAction()) {
                Bundle data = dialogActionBundle.getData();
                int id = data.getInt("id");
                if (id == Constants.Code.DIALOG_BUY_COURSE_CONFIRM) {
                    buyCourse();
                }
            }
        });
        WXEntryActivity.getPayCallback().observe(this, new Observer<BaseResp>() {
            @Override
            public void onChanged(BaseResp resp) {
                // Only WeChat pay responses are handled, and errCode 0 counts as success.
                if (null != resp && resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    if (resp.errCode == 0) {
                        Course course = dataLive == null ? null : dataLive.getValue();
                        findViewById(R.id.buy_button).setVisibility(View.GONE);
                        //Delete cache
                        String url = UrlHelper.toDetailUrl(course);
                        AppContext.getInstance().getApiProvider().getCache().delete(url);
                        //Reload detail.
                        Chapter chapter = chapterClickLive.getValue();
                        if (null != chapter) {
                            SchemeJumpUtil.jump(CourseActivity.this, chapter);
                        } else {
                            if (null == course) {
                                api.reload(true);
                            } else {
                                ChapterListActivity.open(CourseActivity.this, course.getId(), course.getTitle());
                            }
                        }
                    } else {
                        // On failure the spinner shown by buyCourse is closed and WeChat's error
                        // text is shown.
                        getLoadingAble().dismiss();
                        getHintAble().showHint(resp.errStr);
                    }
                }
            }
        });
    }

    public void share(View view) {
        // Until the detail has loaded there is nothing to share, so a wait hint is shown instead.
        Course course = dataLive == null ? null : dataLive.getValue();
        if (course == null) {
            getHintAble().showHint("别着急，还没加载完");
            return;
        }
        ShareViewModel shareViewModel = getViewModelProvider().get(ShareViewModel.class);
        int id = view.getId();
        // The title-bar button uses the default share path. The two WeChat buttons go through
        // init(this) and then pass their own fixed value to share.
        if (id == R.id.right_button) {
            shareViewModel.share(this, course);
        } else if (id == R.id.share_wechat_friend) {
            shareViewModel.init(this).share(3, course);
        } else if (id == R.id.share_wechat_moment) {
            shareViewModel.init(this).share(4, course);
        }
    }

    /**
     * Non-null from the moment an order request is sent until its result is consumed. While it is
     * set, requestPayInfo reuses it instead of sending another request.
     */
    MutableLiveData<Resource<PayReq>> mPayLiveData;

    private MutableLiveData<Resource<PayReq>> requestPayInfo(Course course) {
        // Returns null without any request when isGuide() is true, and buyCourse then stops before
        // showing the spinner. It also returns the pending live data when one already exists.
        if (null == mPayLiveData && !AppContext.getInstance().getUserRepository().isGuide()) {
            mPayLiveData = new MutableLiveData<>();
            ApiProvider.get().get(ApiSource.class).buyCourse(course.getId())
                    .compose(LifeTransformer.bind(CourseActivity.this))
                    .onErrorReturn(ApiProvider.errorReturn())
                    .compose(ApiProvider.requestSchedulers())
                    .subscribe(v -> {
                                if (null == v) {
                                    return;
                                }
                                // A status of 2 ends the attempt without a payment: the pay state
                                // is cleared, the detail is reloaded and the spinner is closed.
                                // Any other status is posted for payObserver to handle.
                                if (v.getStatus() == 2) {
                                    mPayLiveData.removeObservers(CourseActivity.this);
                                    mPayLiveData = null;
                                    payObserver = null;
                                    api.reload(true);
                                    getLoadingAble().dismiss();
                                } else {
                                    mPayLiveData.postValue(v);
                                }
                            },
                            throwable -> {
                                getHintAble().showHint(throwable.getMessage());
                                getLoadingAble().dismiss();
                            });
        }
        return mPayLiveData;
    }

    /**
     * Set while buyCourse is waiting for an order result, so repeated taps neither add observers
     * nor start new requests.
     */
    Observer<Resource<PayReq>> payObserver;

    public void buyCourse() {
        // Login comes first, then a loaded course; either check failing leaves the pay state
        // untouched.
        if (!UserManager.loginCheck(this)) {
            return;
        }
        Course course = null == dataLive ? null : dataLive.getValue();
        if (null == course) {
            getHintAble().showHint("别着急，还没加载完");
            return;
        }
        if (null == payObserver) {
            MutableLiveData<Resource<PayReq>> data = requestPayInfo(course);
            if (null == data) {
                return;
            }
            getLoadingAble().showHint("请稍候");
            // If the prefetch from a chapter tap has already posted a result, LiveData delivers it
            // to this new observer as soon as it is attached.
            data.observe(this, payObserver = resource -> {
                if (null == resource) {
                    return;
                }
                // Success hands the PayReq to WeChat and leaves the spinner up. The pay callback
                // in setupViews then handles the outcome.
                if (resource.isStrictSuccessful()) {
                    PayReq payReq = resource.getData();
                    WechatHelper.Pay.pay(this, payReq);
                } else {
                    getLoadingAble().dismiss();
                    getHintAble().showHint(resource.getMessage());
                }
                // Clearing all three after any result makes each attempt one-shot, so the next
                // buyCourse sends a fresh order request.
                mPayLiveData.removeObservers(this);
                mPayLiveData = null;
                payObserver = null;
            });
        }
    }

    private CourseDetailLiveData api;
    LiveData<Course> dataLive;
    LiveData<Chapter> chapterClickLive;
}
