/*
 * Home screen: a collapsing app bar whose navigation bar fades in as the bar collapses, and a
 * RecyclerView whose sections are filled once from IndexLiveData topic packs. onViewCreated wires
 * the toolbar first, then the recycler with a DelegateAdapter on a VirtualLayoutManager, then an
 * observer on IndexLiveData, which is handed to RequestViewModel with the recycler as its content
 * view. The daily recipe is shown at startup when the app setting asks for it, and again whenever
 * the backdrop or back button is tapped. A banner ad is loaded into the ad frame only when the
 * network and ads are both enabled.
 */
package com.telrono.caipudaquan.fragments.index;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.WrapperAdapter;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.appbar.AppBarLayout;
import com.synenor.component.ad.AdLoader;
import com.synenor.component.ad.api.AdBinder;
import com.synenor.component.ad.bean.Ad;
import com.synenor.widgets.NavigationCompat;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.recipe.RecipeSearchActivity;
import com.telrono.caipudaquan.adapters.AdAdapter;
import com.telrono.caipudaquan.adapters.HintAdapter;
import com.telrono.caipudaquan.data.AppSettingRepository;
import com.telrono.caipudaquan.data.RequestViewModel;
import com.telrono.caipudaquan.data.TopicPack;
import com.telrono.caipudaquan.data.livedata.api.IndexLiveData;
import com.telrono.caipudaquan.data.realm.RealmAds;
import com.telrono.caipudaquan.fragments.BaseFragment;
import com.telrono.caipudaquan.init.UmengInitializer;
import com.telrono.caipudaquan.provider.RealmProvider;
import com.telrono.caipudaquan.ui.HintDrawable;
import com.telrono.caipudaquan.ui.compat.recyclerview.RecyclerViewCompat;
import com.telrono.caipudaquan.ui.viewmodel.DailyRecipeViewModel;
import com.telrono.caipudaquan.utils.ShadowBgHelper;
import com.telrono.caipudaquan.utils.TopicPack2Adapter;
import com.telrono.core.toolbox.AppUtil;
import com.telrono.core.toolbox.DensityUtil;
import com.telrono.core.toolbox.NetUtil;
import com.telrono.retrofit.bean.Resource;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseFragment {

    /**
     * Builds every section adapter in display order: the adapters TopicPack2Adapter adds for each
     * topic pack, then the "no more data" hint, then the bottom ad. setAdapters swaps the whole
     * list in one call. An empty topicPacks list still yields the hint and the ad sections.
     */
    private void fillAdapters(Context context, DelegateAdapter adapter, IndexLiveData data,
                              RequestManager requestManager, List<TopicPack> topicPacks) {
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        for (int i = 0; i < topicPacks.size(); i++) {
            TopicPack2Adapter.fillAdapters(data, this, requestManager, topicPacks.get(i), adapters);
        }
        HintAdapter hintAdapter = new HintAdapter(this, new HintDrawable(context, null)
                .setText(getString(R.string.no_more_data))
                .setTextSize((int) DensityUtil.fontSize(12))
                .setTextColor(ContextCompat.getColor(context, R.color.text_title)), data);

        // The hint section gets 12dp of margin above and below, so it sits apart from the last
        // topic section and from the ad.
        MarginLayoutHelper layout = new LinearLayoutHelper();
        layout.setMarginTop(DensityUtil.dpToPx(context, 12));
        // The bottom margin copies the top margin, so changing the 12dp above changes both sides.
        layout.setMarginBottom(layout.getMarginTop());
        adapters.add(new WrapperAdapter(hintAdapter, layout));

        // The ad section is keyed "indexFloatBottom" and always stays last, after the hint.
        adapters.add(new WrapperAdapter(new AdAdapter(IndexFragment.this, data, "indexFloatBottom"), new LinearLayoutHelper()));
        adapter.setAdapters(adapters);
    }

    private void setupToolbar(View rootView, RequestManager requestManager) {
        // One listener is shared by the backdrop and the back button, so tapping either logs the
        // same analytics event and opens the daily recipe.
        View.OnClickListener toDailyRecipeClick = v -> {
            UmengInitializer.onEvent(rootView.getContext(), "daily_recipe_load", "index");
            showDailyRecipe(requestManager, v);
        };
        View backdrop = rootView.findViewById(R.id.backdrop);
        backdrop.setOnClickListener(toDailyRecipeClick);
        NavigationCompat.fitView(backdrop);

        View backButton = rootView.findViewById(R.id.back_button);
        backButton.setOnClickListener(toDailyRecipeClick);

        // The back button and the title start fully transparent; the offset listener below fades
        // them in as the app bar collapses.
        backButton.setAlpha(0f);

        View rightButton = rootView.findViewById(R.id.right_button);

        rightButton.setOnClickListener(v -> {
            UmengInitializer.onEvent(rootView.getContext(), "page_search", "首页");
            RecipeSearchActivity.open(v.getContext());
        });

        View titleNav = rootView.findViewById(R.id.title_nav);
        titleNav.setAlpha(0f);

        View nbContainer = rootView.findViewById(R.id.nb_container);
        // The shadow background is created once and captured by the offset listener, which changes
        // only its alpha on each scroll.
        Drawable background = ShadowBgHelper.generateBackgroundWithShadow(nbContainer, R.dimen.accent_shadow_radius, android.R.color.white, 0, R.color.nav_shadow, R.dimen.accent_shadow_elevation, 80, 80);
        ViewCompat.setBackground(nbContainer, background);

        AppBarLayout appBarLayout = rootView.findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener((layout, verticalOffset) -> {
            // verticalOffset is 0 when expanded and grows negative while collapsing. For example,
            // an offset of -150 with a scroll range of 300 gives 0.5, a background alpha of
            // (int)(255 * 0.5 + 0.5) = 128, and title and back button half visible.
            float offsetPercent = Math.abs(verticalOffset) * 1.0f / layout.getTotalScrollRange();

            // Adding 0.5f rounds to the nearest alpha instead of truncating, so a fully collapsed
            // bar reaches exactly 255.
            background.setAlpha((int) (0xff * offsetPercent + 0.5f));
            background.invalidateSelf();

            // animate() eases the alpha toward the new value instead of jumping on each offset
            // callback.
            titleNav.animate().alpha(offsetPercent);
            backButton.animate().alpha(offsetPercent);
        });

        View collapsingToolbar = rootView.findViewById(R.id.collapsing_toolbar);
        // Runs once, before the first draw, when nbContainer has been measured. It sets the
        // collapsing toolbar's minimum height to the nav bar height plus the negative shadow
        // dimension, so the bar collapses no further than the nav bar. It then removes itself and
        // returns false to cancel that frame, so the next draw uses the new minimum height.
        nbContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                collapsingToolbar.setMinimumHeight(nbContainer.getHeight() + getResources()
                        .getDimensionPixelSize(R.dimen.nav_shadow_elevation_negative));
                nbContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * The DailyRecipeViewModel is scoped to this fragment, so the automatic call at startup and
     * later taps all reuse one instance. It gets the loading and hint helpers from BaseFragment.
     */
    private void showDailyRecipe(RequestManager requestManager, View v) {
        DailyRecipeViewModel dailyRecipeViewModel = new ViewModelProvider(this)
                .get(DailyRecipeViewModel.class);
        dailyRecipeViewModel.show(this, requestManager, v, getLoadingAble(), getHintAble());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_index, container, false);
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = view.getContext();

        view.setBackgroundColor(Color.WHITE);
        RequestManager requestManager = Glide.with(this);

        setupToolbar(view, requestManager);

        RecyclerView mRecyclerView = view.findViewById(R.id.recycler);
        mRecyclerView.setHasFixedSize(true);
        RecyclerViewCompat.clearRecyclerViewSimpleItemChangeAnimator(mRecyclerView);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(view.getContext());
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        mRecyclerView.setAdapter(delegateAdapter);

        // A new IndexLiveData is made for each view, and every observer of it is bound to the view
        // lifecycle, not the fragment.
        IndexLiveData indexLiveData = new IndexLiveData();
        indexLiveData.observe(getViewLifecycleOwner(), new Observer<Resource<List<TopicPack>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<TopicPack>> listResource) {
                // A null resource carries nothing to show and is skipped.
                if (listResource == null) {
                    return;
                }
                // Only a strictly successful result builds the list; other states leave the
                // recycler untouched here. The observer removes itself after the first success, so
                // later emissions never rebuild the sections.
                if (listResource.isStrictSuccessful()) {
                    List<TopicPack> topicPackList = listResource.getData();
                    fillAdapters(context, delegateAdapter, indexLiveData, requestManager, topicPackList);
                    indexLiveData.removeObserver(this);
                }
            }
        });

        // RequestViewModel receives the recycler as its content view and the same live data the
        // observer above watches.
        RequestViewModel requestViewModel = new ViewModelProvider(this)
                .get(RequestViewModel.class);
        requestViewModel.setContentView(mRecyclerView);
        requestViewModel.attachLiveData(getViewLifecycleOwner(), indexLiveData);

        // When the daily-recipe setting is on, the recipe opens as soon as the view is ready,
        // anchored on the root view.
        if (AppSettingRepository.get().showDailyRecipe()) {
            showDailyRecipe(requestManager, view);
        }

        // The ad definition is looked up in the application Realm under "index" and "banner"; the
        // binder always returns this view's ad frame, whatever the ad.
        if (NetUtil.networkEnable(context) && AppSettingRepository.get().isAdEnable()) {
            AdLoader.Creator.with(IndexFragment.this, RealmAds.find(RealmProvider.getApplicationRealm(), "index", "banner"))
                    .loadAd(new AdBinder() {
                        @Nullable
                        @Override
                        public FrameLayout findAdFrame(@NonNull Activity activity, @NonNull Ad ad) {
                            return view.findViewById(R.id.ad_frame);
                        }
                    });
        }
    }

    /**
     * Logs a page-view analytics event each time this tab becomes visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            UmengInitializer.onEvent(AppUtil.getContext(), "page", "首页");
        }
    }
}
