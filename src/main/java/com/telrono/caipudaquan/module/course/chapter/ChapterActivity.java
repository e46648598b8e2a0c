/*
 * Shows one course chapter: a collapsing header with image, title and number, its recipes, share
 * buttons, an optional ad and a next-chapter button. initData reads the chapter id and builds the
 * ChapterApiData, and setupViews relies on it. That one response drives everything else. It is
 * mapped to a ChapterDetail for the header, then mapped again to its recipes for the recycler.
 * next and share read it directly, and act only once the response is strictly successful.
 */
package com.telrono.caipudaquan.module.course.chapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.appbar.AppBarLayout;
import com.synenor.component.ad.AdLoader;
import com.synenor.component.ad.api.AdBinder;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.BaseActivity;
import com.telrono.caipudaquan.data.AppSettingRepository;
import com.telrono.caipudaquan.data.Recipe;
import com.telrono.caipudaquan.data.RequestViewModel;
import com.telrono.caipudaquan.data.livedata.api.ChapterApiData;
import com.telrono.caipudaquan.data.realm.RealmAds;
import com.telrono.caipudaquan.databinding.ActivityCourseChapterDetailBinding;
import com.telrono.caipudaquan.provider.RealmProvider;
import com.telrono.caipudaquan.ui.binder.RecipeBinder2;
import com.telrono.caipudaquan.ui.viewmodel.ShareViewModel;
import com.telrono.caipudaquan.ui.widgets.ForegroundImageView;
import com.telrono.caipudaquan.utils.DataHelper;
import com.telrono.caipudaquan.utils.ShadowBgHelper;
import com.telrono.core.toolbox.ActivityCompat;
import com.telrono.core.toolbox.NetUtil;
import com.telrono.core.toolbox.RouterUtil;

import me.drakeet.multitype.h_2;

public class ChapterActivity extends BaseActivity {

    private ActivityCourseChapterDetailBinding binding;

    /**
     * Starts this screen for a chapter id, stored under the "id" extra that initData reads back,
     * and returns the result of ActivityCompat.startActivity.
     */
    public static boolean open(Context context, String id) {
        Intent intent = new Intent(context, ChapterActivity.class);
        intent.putExtra("id", id);
        return ActivityCompat.startActivity(context, intent);
    }

    ChapterApiData api;

    @Override
    protected boolean initData(Bundle savedInstanceState, Uri data) {
        // The id comes from the saved state or the incoming data, under the same "id" key that
        // open and onSaveInstanceState write. A missing or empty id returns false and no api is
        // built.
        String id = RouterUtil.in(savedInstanceState, data)
                .key("id").findStr(null);
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        this.api = new ChapterApiData(id);
        return true;
    }

    /**
     * Reads the loaded chapter only when the response is strictly successful; otherwise it shows a
     * wait hint and stays. On success it opens the next chapter id and finishes this screen, so
     * chapters replace each other instead of stacking. The next button is made visible only when
     * that id is non-empty.
     */
    public void next(View view) {
        Chapter chapter = api != null
                && api.getValue() != null
                && api.getValue().isStrictSuccessful() ? api.getValue().getData() : null;
        if (chapter == null) {
            getHintAble().showHint("别着急，还没加载完");
            return;
        }
        open(this, chapter.getNext());
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the id so that after recreation initData can rebuild the same request.
        if (api != null) {
            outState.putString("id", api.getId());
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        binding = ActivityCourseChapterDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Nav
        binding.backButton.setOnClickListener(v -> finish());

        //set nav bg transparent
        View nbContainer = ShadowBgHelper.navDefault(getDecorView());
        Drawable nbContainerBackground = nbContainer.getBackground();
        binding.rightButton.setOnClickListener(this::share);
        binding.shareWechatFriend.setOnClickListener(this::share);
        binding.shareWechatMoment.setOnClickListener(this::share);
        binding.nextButton.setOnClickListener(this::next);
        binding.appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // flip is the collapsed fraction. An offset of -150 over a range of 300 gives 0.5, so
            // the background alpha becomes (int)(0.5*255+0.5)=128 and the icons are tinted
            // rgb(128,128,128). Fully expanded gives alpha 0 and white icons; fully collapsed
            // gives alpha 255 and black icons.
            float flip = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange();
            nbContainerBackground.setAlpha((int) (flip * 255 + 0.5f));
            nbContainerBackground.invalidateSelf();
            int colorValue = (int) ((1 - flip) * 255 + 0.5f);
            ColorStateList cs = ColorStateList.valueOf(Color.rgb(colorValue, colorValue, colorValue));
            ImageViewCompat.setImageTintList(binding.backButton, cs);
            ImageViewCompat.setImageTintList(binding.shareWechatFriend, cs);
            ImageViewCompat.setImageTintList(binding.shareWechatMoment, cs);
            ImageViewCompat.setImageTintList(binding.rightButton, cs);
        });
        // Once the nav container is measured, its parent gets that height as a minimum, so the
        // parent is never shorter than the nav bar. The listener removes itself and skips that one
        // draw.
        nbContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                View navParent = (View) nbContainer.getParent();
                navParent.setMinimumHeight(nbContainer.getHeight());
                nbContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        // Header start
        final RequestManager requestManager = Glide.with(this);
        // A null response maps to null, which the observer below ignores.
        LiveData<ChapterDetail> detailLiveData = Transformations.map(api, input -> input == null ? null : input.getData());
        detailLiveData.observe(this, chapterDetail -> {
            if (chapterDetail != null) {
                ForegroundImageView imageView = (ForegroundImageView) findViewById(R.id.backdrop);
                if (imageView != null) {
                    requestManager.load(chapterDetail.getIconUrl())
                            .crossFade()
                            .error(R.color.tin)
                            .placeholder(R.color.tin)
                            .centerCrop()
                            .into(imageView);
                    imageView.setForegroundResource(R.drawable.mask_recipe_image);
                }
                TextView titleText = findViewById(R.id.title_text);
                titleText.setText(chapterDetail.getTitle());
                TextView chapterText = findViewById(R.id.chapter_text);
                chapterText.setText(chapterDetail.getNo());

                // The next button is only ever shown here, never hidden, and only when a next
                // chapter id exists.
                if (!TextUtils.isEmpty(chapterDetail.getNext())) {
                    binding.nextButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Header end

        // Recipe list
        binding.recycler.setHasFixedSize(true);
        h_2 multiAdapter = new h_2() {
            @Override
            protected int wrapRawViewType(int rawViewType) {
                return DelegateAdapter.viewTypeOf(rawViewType);
            }
        };

        multiAdapter.register(Recipe.class, new RecipeBinder2(this, requestManager));

        binding.recycler.setAdapter(multiAdapter);

        //填充数据
        RequestViewModel requestViewModel = new ViewModelProvider(this).get(RequestViewModel.class);
        requestViewModel.setContentView(findViewById(R.id.container));
        requestViewModel.attachLiveData(this, api);
        // The adapter's item list is filled from the recipes of each loaded ChapterDetail; a null
        // detail maps to null recipes.
        DataHelper.fill(this, multiAdapter, multiAdapter.getDataBox().getList(),
                Transformations.map(detailLiveData, input -> input == null ? null : input.getRecipes()));

        // The ad is requested only with a network connection and ads enabled in app settings. It
        // uses the ad config stored under "courseDetail" in the application Realm.
        if (NetUtil.networkEnable(this) && AppSettingRepository.get().isAdEnable()) {
            AdLoader.Creator.with(this, RealmAds.find(RealmProvider.getApplicationRealm(), "courseDetail"))
                    .loadAd(new AdBinder());
        }
    }

    /**
     * Like next, this only shows the wait hint until the response is strictly successful. The
     * right button goes through the view model's own share. The friend and moment buttons call
     * init(this).share with codes 3 and 4.
     */
    public void share(View view) {
        Chapter chapter = api != null
                && api.getValue() != null
                && api.getValue().isStrictSuccessful() ? api.getValue().getData() : null;
        if (chapter == null) {
            getHintAble().showHint("别着急，还没加载完");
            return;
        }
        ShareViewModel shareViewModel = getViewModelProvider().get(ShareViewModel.class);
        int id = view.getId();
        if (id == R.id.right_button) {
            shareViewModel.share(this, chapter);
        } else if (id == R.id.share_wechat_friend) {
            shareViewModel.init(this).share(3, chapter);
        } else if (id == R.id.share_wechat_moment) {
            shareViewModel.init(this).share(4, chapter);
        }
    }
}
