/*
 * Category screen: shows category pages in a ViewPager linked to a tab indicator, and wires the
 * back button, search button and nav container. Back finishes the host activity. Search reports a
 * page_search event through UmengInitializer and then opens recipe search. The nav container gets
 * a generated shadow background. All setup runs in onViewCreated, so onCreated is left empty.
 */
package com.telrono.caipudaquan.fragments.category;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.synenor.widgets.smarttablayout.SmartTabLayout;
import com.synenor.widgets.smarttablayout.SmartViewPagerAdapter;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.recipe.RecipeSearchActivity;
import com.telrono.caipudaquan.adapters.pager.CategoryPagerAdapter;
import com.telrono.caipudaquan.fragments.BaseFragment;
import com.telrono.caipudaquan.init.UmengInitializer;
import com.telrono.caipudaquan.utils.ShadowBgHelper;

public class CategoryPagerFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_pager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View backButton = view.findViewById(R.id.back_button);
        // Only the back button is null-checked. The pager, indicator, search button and nav
        // container lookups assume those views exist.
        if (backButton != null) {
            backButton.setOnClickListener(v -> {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            });
        }
        final ViewPager pager = view.findViewById(R.id.pager);
        // The pages are given the child fragment manager, so they are tied to this fragment and
        // not to the activity.
        CategoryPagerAdapter pagerAdapter =
                new CategoryPagerAdapter(view.getContext(), getChildFragmentManager());
        // The adapter must be set before the offscreen limit, because that limit is read from
        // getAdapter().getCount().
        pager.setAdapter(pagerAdapter);
        // 保留全部分类页面
        pager.setOffscreenPageLimit(pager.getAdapter().getCount());

        SmartTabLayout indicator = view.findViewById(R.id.indicator);
        // The tabs are linked only after the adapter is in place, so the indicator sees the full
        // set of pages.
        SmartViewPagerAdapter.setup(indicator, pager);

        // 搜索
        view.findViewById(R.id.search_button).setOnClickListener(v -> {
            UmengInitializer.onEvent(v.getContext(), "page_search", "分类");
            RecipeSearchActivity.open(v.getContext());
        });

        // 设置导航栏阴影
        View navView = view.findViewById(R.id.nb_container);
        // The shadow drawable is generated for the nav container itself, with a white fill and the
        // nav_shadow colour. It replaces whatever background the layout gave nb_container.
        Drawable background = ShadowBgHelper.generateBackgroundWithShadow(navView,
                R.dimen.accent_shadow_radius, android.R.color.white,
                0, R.color.nav_shadow, R.dimen.accent_shadow_elevation,
                80, 80);
        ViewCompat.setBackground(navView, background);
    }

    /**
     * Left empty: neither saved state nor arguments are used by this fragment.
     */
    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {

    }
}
