/*
 * Builds the vlayout section for one TopicPack and appends it to the caller's adapter list. The
 * section is an optional title header followed by one content adapter whose kind and layout follow
 * the pack's type. Header and content share one MutableLiveData seeded with the pack's recipes. A
 * null pack, or a type outside -1..5, adds nothing. Sides and bottom use 20dp margins, while tops
 * and the two-column gap use 12dp.
 */
package com.telrono.caipudaquan.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.WrapperAdapter;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.bumptech.glide.RequestManager;
import com.telrono.caipudaquan.adapters.AbstractLiveAdapter;
import com.telrono.caipudaquan.adapters.HintAdapter;
import com.telrono.caipudaquan.adapters.HintAdapter2;
import com.telrono.caipudaquan.adapters.index.IndexBannerAdapter;
import com.telrono.caipudaquan.adapters.index.IndexBannerAdapter2;
import com.telrono.caipudaquan.adapters.index.IndexBannerAdapter3;
import com.telrono.caipudaquan.adapters.index.IndexCategoryAdapter;
import com.telrono.caipudaquan.adapters.index.IndexTodayAdapter;
import com.telrono.caipudaquan.adapters.index.IndexTopicAdapter;
import com.telrono.caipudaquan.adapters.recipe.detail.SuggestAdapter;
import com.telrono.caipudaquan.data.TopicPack;
import com.telrono.caipudaquan.provider.ViewModelProviderOwner;
import com.telrono.core.toolbox.DensityUtil;
import com.telrono.retrofit.bean.Resource;

import java.util.List;

public class TopicPack2Adapter {

    public static void fillAdapters(LiveData<Resource<List<TopicPack>>> topicPackLiveData,
                                    ViewModelProviderOwner view,
                                    RequestManager requestManager,
                                    final TopicPack topicPack,
                                    List<DelegateAdapter.Adapter> adapters){
        // Accepted types are -1 through 5 inclusive. Type 6 or -2, for example, returns without
        // touching adapters.
        if (topicPack == null || topicPack.getType() > 5 || topicPack.getType() < -1){
            return;
        }
        final Context context = view.getContext();
        final int margin = DensityUtil.dpToPx(context, 20);
        final int margin2 = DensityUtil.dpToPx(context, 12);
        // Header and content adapters read this one LiveData, so they see the same recipe list.
        // setValue requires the caller to be on the main thread.
        final MutableLiveData recipeLiveData = new MutableLiveData<>();
        recipeLiveData.setValue(topicPack.getRecipes());

        MarginLayoutHelper helper;
        // A header is added only for a non-empty title. TYPE_BANNER_TOPIC uses HintAdapter and the
        // others use HintAdapter2 with the pack's scheme.
        if (!TextUtils.isEmpty(topicPack.getTitle())){
            helper = new LinearLayoutHelper();
            helper.setMarginLeft(margin);
            helper.setMarginRight(margin);
            helper.setMarginTop(margin2);
            if (topicPack.getType() == TopicPack.TYPE_BANNER_TOPIC){
                // Only the banner-topic header is given the 20dp margin value.
                HintAdapter headerAdapter = new HintAdapter(context, view, topicPack.getTitle(), recipeLiveData, margin);
                adapters.add(new WrapperAdapter(headerAdapter, helper));
            } else {
                HintAdapter2 headerAdapter = new HintAdapter2(view, null, topicPack.getTitle(), "更多", topicPack.getScheme(), recipeLiveData);
                adapters.add(new WrapperAdapter(headerAdapter, helper));
            }
        }
        final LayoutInflater inflater = LayoutInflater.from(context);
        final AbstractLiveAdapter adapter;
        final MarginLayoutHelper layoutHelper;
        // TYPE_CATEGORY and default return early and skip the shared top and bottom margins below.
        switch (topicPack.getType()) {
            case TopicPack.TYPE_BANNER_321_150:
                // The banner is 150dp high; TYPE_BANNER_321_90 uses 90dp.
                adapter = new IndexBannerAdapter<>(inflater, requestManager, recipeLiveData, true, DensityUtil.dpToPx(context, 150));
                layoutHelper = new LinearLayoutHelper();
                layoutHelper.setMarginLeft(margin);
                layoutHelper.setMarginRight(margin);
                break;
            case TopicPack.TYPE_BANNER_321_180:
                // Unlike the 150 and 90 banner variants, passes false and no explicit height.
                adapter = new IndexBannerAdapter3<>(inflater, requestManager, recipeLiveData, false);
                layoutHelper = new LinearLayoutHelper();
                layoutHelper.setMarginLeft(margin);
                layoutHelper.setMarginRight(margin);
                break;
            case TopicPack.TYPE_100_120:
                adapter = new IndexTodayAdapter<>(inflater, requestManager, recipeLiveData);
                // The 100_120 and 150_90 types get no side margins, only the shared top and bottom
                // ones.
                layoutHelper = new LinearLayoutHelper();
                break;
            case TopicPack.TYPE_150_90:
                adapter = new IndexTopicAdapter<>(inflater, requestManager, recipeLiveData);
                layoutHelper = new LinearLayoutHelper();
                break;
            case TopicPack.TYPE_CATEGORY:
                IndexCategoryAdapter categoryAdapter = new IndexCategoryAdapter(context, inflater, requestManager, recipeLiveData);
                // Four-column grid with side margins only.
                MarginLayoutHelper categoryHelper = new GridLayoutHelper(4);
                categoryHelper.setMarginLeft(margin);
                categoryHelper.setMarginRight(margin);
                adapters.add(new WrapperAdapter(categoryAdapter, categoryHelper));
                return;
            case TopicPack.TYPE_BANNER_321_90:
                adapter = new IndexBannerAdapter2<>(inflater,
                        requestManager,
                        recipeLiveData,
                        false,
                        DensityUtil.dpToPx(context, 90));
                layoutHelper = new LinearLayoutHelper();
                layoutHelper.setMarginLeft(margin);
                layoutHelper.setMarginRight(margin);
                break;
            default:
                // two-column grid without top/bottom margins
                SuggestAdapter suggestAdapter = new SuggestAdapter<>(inflater, requestManager, recipeLiveData);
                GridLayoutHelper suggestHelper = new GridLayoutHelper(2);
                suggestHelper.setMarginLeft(margin);
                suggestHelper.setMarginRight(margin);
                suggestHelper.setHGap(margin2);
                adapters.add(new WrapperAdapter(suggestAdapter, suggestHelper));
                return;
        }


        // Only the linear cases get here, and each adds 12dp above and 20dp below its content.
        layoutHelper.setMarginTop(margin2);
        layoutHelper.setMarginBottom(margin);
        adapters.add(new WrapperAdapter(adapter, layoutHelper));
    }
}
