/*
 * Shows one recipe topic: a collapsing header with a cover image and action buttons above a list
 * made of an intro block, a dish-count heading and a two-column grid of the topic's dishes.
 * initData builds a FindDetailLiveData from the id and title, and setupViews then wires every view
 * to it. The header image, intro, count heading and grid each read that same source, directly or
 * through Transformations.map. App bar scrolling recolors the header background and button tints.
 * The share, moment, more and collect buttons all go through showShareDialog, which does nothing
 * but show a hint until data has loaded.
 */
package com.telrono.caipudaquan.activities.recipe;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.WrapperAdapter;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.appbar.AppBarLayout;
import com.synenor.glide.transformation.FullScreenBitmapTransformation;
import com.telrono.caipudaquan.Constants;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.BaseActivity;
import com.telrono.caipudaquan.adapters.HintAdapter2;
import com.telrono.caipudaquan.adapters.index.IndexRecommendAdapter;
import com.telrono.caipudaquan.adapters.recipe.detail.TopicIntroAdapter;
import com.telrono.caipudaquan.data.Find;
import com.telrono.caipudaquan.data.RequestViewModel;
import com.telrono.caipudaquan.data.livedata.api.FindDetailLiveData;
import com.telrono.caipudaquan.databinding.ActivityTopicBinding;
import com.telrono.caipudaquan.init.UmengInitializer;
import com.telrono.caipudaquan.ui.compat.recyclerview.RecyclerViewCompat;
import com.telrono.caipudaquan.ui.viewmodel.ShareViewModel;
import com.telrono.caipudaquan.ui.widgets.ForegroundImageView;
import com.telrono.caipudaquan.utils.CollectHelper;
import com.telrono.caipudaquan.utils.ColorUtilExtends;
import com.telrono.caipudaquan.utils.Num2NumUtils;
import com.telrono.caipudaquan.utils.ResizeListener;
import com.telrono.core.toolbox.ActivityCompat;
import com.telrono.core.toolbox.DensityUtil;
import com.telrono.core.toolbox.RouterUtil;
import com.telrono.retrofit.bean.Resource;

import java.util.ArrayList;
import java.util.List;

public class TopicActivity extends BaseActivity {

    /**
     * An empty state set matches any view state, so any list of states that includes it must put
     * it last.
     */
    private static final int[] STATE_NONE = new int[0];
    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};

    /**
     * The "id" and "title" extras use the same keys that initData reads and onSaveInstanceState
     * writes, so a fresh start and a restored instance take the same path.
     */
    public static boolean open(Context context, String topicId, String title) {
        Intent intent = new Intent(context, TopicActivity.class);
        intent.putExtra("id", topicId);
        intent.putExtra("title", title);
        return ActivityCompat.startActivity(context, intent, Constants.Code.REQUEST_CODE_TOPIC_DETAIL);
    }

    /**
     * The single data source for the screen; it stays null when no id was supplied.
     */
    FindDetailLiveData liveData;

    @Override
    protected boolean initData(Bundle savedInstanceState, Uri uri) {
        RouterUtil.Router router = RouterUtil.in(savedInstanceState, uri);
        String id = router.key("id").findStr(null);
        String title = router.key("title").findStr(null);
        if (!TextUtils.isEmpty(id)) {
            liveData = new FindDetailLiveData(id, title);
        }
        // A missing or empty id leaves liveData null and returns false.
        return liveData != null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (liveData != null) {
            outState.putString("id", liveData.getId());
            outState.putString("title", liveData.getTitle());
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        final ActivityTopicBinding binding = ActivityTopicBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        final BaseActivity context = this;
        binding.backButton.setOnClickListener(view -> context.finish());
        context.setTitle(liveData.getTitle());

        final int commonPaddingL = getResources().getDimensionPixelSize(R.dimen.size_padding_large_m);
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        final int coverWidth = screenWidth - 2 * commonPaddingL;

        final ColorDrawable cBg = new ColorDrawable(Color.WHITE);
        ViewCompat.setBackground(binding.nbContainer, cBg);
        // STATE_SELECTED comes first because STATE_NONE matches everything and would hide the
        // selected color if it came earlier.
        final int[][] states = new int[][]{STATE_SELECTED, STATE_NONE};
        AppBarLayout appBar = context.findViewById(R.id.appbar);
        final int[] thiColors = {0, 0};
        appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // offset runs from 0 with the header fully expanded to 1 once it has scrolled through
            // its whole range.
            float offset = Math.abs(verticalOffset) * 1f / appBarLayout.getTotalScrollRange();
            int alpha = (int) (255f * offset + 0.5f);
            // The OR terms give white RGB with the alpha in the top byte; at offset 0.5, alpha is
            // (int)(127.5 + 0.5) = 128, so the background is half-transparent white.
            int color = 0x00000000 | 0x00FF0000 | 0x0000FF00 | 0x000000FF | (alpha << 24);
            cBg.setColor(color);
            cBg.invalidateSelf();
            // The icon tint runs the other way, from gray 255 (white) at offset 0 to gray 0
            // (black) at offset 1, so icons stay visible as the background turns opaque.
            alpha = (int) (255 * (1 - offset) + 0.5f);
            ColorStateList stateList = ColorStateList.valueOf(Color.rgb(alpha, alpha, alpha));
            ImageViewCompat.setImageTintList(binding.backButton, stateList);
            ImageViewCompat.setImageTintList(binding.shareWechatFriend, stateList);
            ImageViewCompat.setImageTintList(binding.shareWechatMoment, stateList);
            ImageViewCompat.setImageTintList(binding.rightButton, stateList);
            // Index 0 pairs with STATE_SELECTED and index 1 with STATE_NONE, so a collected
            // topic's button moves toward 0xFFFEB018 and an uncollected one toward black.
            thiColors[0] = ColorUtilExtends.to(Color.WHITE, 0xFFFEB018, offset);
            thiColors[1] = ColorUtilExtends.to(Color.WHITE, Color.BLACK, offset);
            stateList = new ColorStateList(states, thiColors);
            ImageViewCompat.setImageTintList(binding.collectButton, stateList);
        });

        // Runs once before the first draw, when the header container's measured height is known.
        binding.nbContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ((View) binding.nbContainer.getParent()).setMinimumHeight(binding.nbContainer.getHeight() + commonPaddingL / 2);
                // The listener removes itself so the height is set only once, and returning false
                // skips this frame so layout can run again with the new minimum.
                binding.nbContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        RecyclerView recyclerView = context.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        RecyclerViewCompat.clearRecyclerViewSimpleItemChangeAnimator(recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();

        final RequestManager rm = Glide.with(context);
        // Strips the Resource wrapper so observers get the Find, or null while nothing has loaded.
        LiveData<Find> findLiveData = Transformations.map(liveData, Resource::getData);
        findLiveData.observe(context, new Observer<Find>() {
            @Override
            public void onChanged(@Nullable Find find) {
                if (find != null) {
                    // The observer detaches on the first non-null Find, so the backdrop is loaded
                    // and the collect state is set only once, even if the data is published again.
                    findLiveData.removeObserver(this);
                    ForegroundImageView backdrop = context.findViewById(R.id.backdrop);
                    if (backdrop != null) {
                        rm.load(find.getIconUrl()).crossFade().placeholder(R.color.tin)
                                .listener(new ResizeListener<>(screenWidth))
                                .bitmapTransform(new FullScreenBitmapTransformation(backdrop.getContext()))
                                .into(backdrop);
                        backdrop.setForegroundResource(R.drawable.mask_recipe_image);
                    }
                    binding.collectButton.setSelected(find.isCollected());
                }
            }
        });

        // The intro block gets side margins 10dp narrower than the other sections.
        int specialLRPadding = commonPaddingL - DensityUtil.dpToPx(context, 10f);
        MarginLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setMargin(specialLRPadding, 0, specialLRPadding, 0);
        TopicIntroAdapter introAdapter = new TopicIntroAdapter(
                getLayoutInflater(),
                rm,
                coverWidth,
                findLiveData);
        // The intro adapter also receives app bar offset changes, alongside the header listener
        // above.
        appBar.addOnOffsetChangedListener(introAdapter);
        adapters.add(new WrapperAdapter(introAdapter, layoutHelper));

        int commonPaddingM = getResources().getDimensionPixelSize(R.dimen.size_padding_middle);
        // "十道菜" is only a placeholder title; the grid's mapping below replaces it once items
        // arrive.
        final HintAdapter2 hintAdapter2 = new HintAdapter2(context, null, "十道菜", liveData);
        layoutHelper = new LinearLayoutHelper();
        layoutHelper.setMargin(commonPaddingL, commonPaddingL, commonPaddingL, commonPaddingM);
        adapters.add(new WrapperAdapter(hintAdapter2, layoutHelper));

        // Two columns whose horizontal gap equals the large side margin.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setMarginLeft(commonPaddingL);
        gridLayoutHelper.setMarginRight(commonPaddingL);
        gridLayoutHelper.setHGap(commonPaddingL);

        IndexRecommendAdapter<?> recommendAdapter = new IndexRecommendAdapter<>(getLayoutInflater(),
                rm,
                Transformations.map(liveData, input -> {
                    Find find = input.getData();
                    if (find != null) {
                        // Null items count as 0; with 12 items the count is stored on the Find and
                        // the heading becomes Num2NumUtils.toCN(12) followed by "道菜".
                        int count = find.getItems() == null ? 0 : find.getItems().size();
                        find.setCount(count);
                        hintAdapter2.setTitle(Num2NumUtils.toCN(count) + "道菜");
                    }
                    // The grid adapter receives only the item list, or null until a Find is
                    // present.
                    return find == null ? null : find.getItems();
                })
        );

        adapters.add(new WrapperAdapter(recommendAdapter, gridLayoutHelper));

        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);

        // RequestViewModel is given the recycler view and the same liveData, so request state for
        // this screen is tied to that one source.
        RequestViewModel requestViewModel = new ViewModelProvider(context).get(RequestViewModel.class);
        requestViewModel.setContentView(recyclerView);
        requestViewModel.attachLiveData(context, liveData);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The event fires the first time the first visible position passes 1, and the
                // listener then removes itself, so it is logged at most once per activity
                // instance.
                if (layoutManager.findFirstVisibleItemPosition() > 1) {
                    UmengInitializer.onEvent(recyclerView.getContext(), "event", "recipe_topic_scroll");
                    recyclerView.removeOnScrollListener(this);
                }
            }
        });


        // All four header buttons share one handler, which branches on the clicked view's id.
        binding.rightButton.setOnClickListener(this::showShareDialog);
        binding.collectButton.setOnClickListener(this::showShareDialog);
        binding.shareWechatFriend.setOnClickListener(this::showShareDialog);
        binding.shareWechatMoment.setOnClickListener(this::showShareDialog);

    }

    /**
     * 点击分享或收藏按钮
     */
    public void showShareDialog(View view) {
        // 获取专题的数据
        Resource<Find> resource = liveData.getValue();
        // Clicks before a non-empty Resource has arrived only show the "not loaded yet" hint.
        if (resource != null && !resource.isEmpty()) {
            Find data = resource.getData();

            // 如果点击的是收藏按钮，单独处理
            if (view.getId() == R.id.collect_button) {
                // Collect is handled apart from sharing and returns early, using the list URL
                // built from the topic id.
                CollectHelper.collected(TopicActivity.this,
                        view, data,
                        CollectHelper.urlOfRecipeTopicList(data.getId()));
                return;
            }

            // 分享
            ShareViewModel viewModel = getViewModelProvider().get(ShareViewModel.class);
            final int id = view.getId();
            if (id == R.id.right_button) {
                // The more button calls share with only the activity and data, while the two
                // WeChat buttons first call init and then pass 3 or 4.
                viewModel.share(this, data);
            } else if (id == R.id.share_wechat_friend) {
                viewModel.init(this).share(3, data);
            } else if (id == R.id.share_wechat_moment) {
                viewModel.init(this).share(4, data);
            }
        } else {
            getHintAble().showHint("别急，还没加载完～");
        }
    }
}
