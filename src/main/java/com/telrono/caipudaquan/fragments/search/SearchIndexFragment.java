/*
 * Sets up the home search tab: a shadowed search button that opens the recipe search activity, a
 * list of popular recipe categories, and an optional banner ad. One RecipePopularCategoryLiveData
 * feeds both list sections: the header row gets it directly, and the three-column category grid
 * gets a mapped view holding only its data list. An event is logged when the button is tapped and
 * whenever the tab becomes visible to the user.
 */
package com.telrono.caipudaquan.fragments.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.WrapperAdapter;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.synenor.component.ad.AdLoader;
import com.synenor.component.ad.api.AdBinder;
import com.synenor.component.ad.bean.Ad;
import com.synenor.widgets.NavigationCompat;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.recipe.RecipeSearchActivity;
import com.telrono.caipudaquan.adapters.HintAdapter2;
import com.telrono.caipudaquan.adapters.recipe.search.CategoryAdapter;
import com.telrono.caipudaquan.data.AppSettingRepository;
import com.telrono.caipudaquan.data.livedata.api.RecipePopularCategoryLiveData;
import com.telrono.caipudaquan.data.realm.RealmAds;
import com.telrono.caipudaquan.fragments.BaseFragment;
import com.telrono.caipudaquan.init.UmengInitializer;
import com.telrono.caipudaquan.provider.RealmProvider;
import com.telrono.caipudaquan.ui.compat.recyclerview.RecyclerViewCompat;
import com.telrono.caipudaquan.ui.widgets.ShadowDrawable;
import com.telrono.caipudaquan.utils.ShadowBgHelper;
import com.telrono.core.toolbox.AppUtil;
import com.telrono.core.toolbox.DensityUtil;
import com.telrono.core.toolbox.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchIndexFragment extends BaseFragment {

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_index_search, container, false);
	}
	
	@Override
	protected void onCreated(Bundle savedInstanceState) {
	}
	
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		NavigationCompat.fitView(view.findViewById(R.id.nb_container));
		ShadowDrawable shadowDrawable = ShadowBgHelper.createDefault(view.getContext());
		shadowDrawable.setShadowColor(0xffebebeb);
		View searchButton = view.findViewById(R.id.search_button);
		// The button is drawn in a software layer while its background is the shadow drawable;
		// keep both settings together if the background changes.
		searchButton.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ViewCompat.setBackground(searchButton, shadowDrawable);
		// Opens the search screen first, then logs the tap under the same page label used by the
		// visibility event below.
		searchButton.setOnClickListener(v -> {
			RecipeSearchActivity.open(v.getContext());
			UmengInitializer.onEvent(v.getContext(), "page_search", "首页-搜索");
		});
		int paddingMiddle = getResources().getDimensionPixelSize(R.dimen.size_padding_middle);
		// A new instance is created for each view, so each new view starts its own request holder
		// and nothing carries over when the view is recreated.
		RecipePopularCategoryLiveData data = new RecipePopularCategoryLiveData();
		RecyclerView recyclerView = view.findViewById(R.id.recycler);
		recyclerView.setHasFixedSize(true);
		// The edge glow shows only when the content is long enough to scroll.
		recyclerView.setOverScrollMode(ViewCompat.OVER_SCROLL_IF_CONTENT_SCROLLS);
		RecyclerViewCompat.clearRecyclerViewSimpleItemChangeAnimator(recyclerView);
		VirtualLayoutManager layoutManager = new VirtualLayoutManager(view.getContext());
		recyclerView.setLayoutManager(layoutManager);
		DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
		List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
		// Header row above the grid; it receives the same data object as the grid below.
		HintAdapter2 hintAdapter = new HintAdapter2(this, null, "菜谱分类", "更多分类", "whrecipe://category", data);
		LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
		// The top margin is 32dp converted to pixels, e.g. 64px at a density of 2.0; the bottom
		// margin is zero so the header sits directly above the grid.
		linearLayoutHelper.setMargin(paddingMiddle, DensityUtil.dpToPx(view.getContext(), 32), paddingMiddle, 0);
		adapters.add(new WrapperAdapter(hintAdapter, linearLayoutHelper));
		
		// A null resource maps to null rather than throwing; otherwise its data is cast to List
		// unchecked. The mapping runs only while this mapped LiveData has an active observer.
		LiveData liveData = Transformations.map(data, input -> input == null ? null : (List) input.getData());
		
		// Three columns; with auto-expand off, a last row holding one or two categories keeps
		// normal column widths instead of stretching to fill the row.
		GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
		gridLayoutHelper.setHGap(paddingMiddle);
		gridLayoutHelper.setVGap(paddingMiddle);
		gridLayoutHelper.setMargin(paddingMiddle, paddingMiddle, paddingMiddle, paddingMiddle);
		gridLayoutHelper.setAutoExpand(false);
		CategoryAdapter categoryAdapter = new CategoryAdapter(SearchIndexFragment.this, view.getContext(), Glide.with(this), liveData);
		adapters.add(new WrapperAdapter(categoryAdapter, gridLayoutHelper));
		
		// setAdapters replaces whatever the delegate held, so only the two sections built here are
		// shown.
		delegateAdapter.setAdapters(adapters);
		recyclerView.setAdapter(delegateAdapter);
		
		// Same gate as the history screen: the network must be reachable and ads enabled, but here
		// the ad lookup uses a single key.
		if (NetUtil.networkEnable(view.getContext()) && AppSettingRepository.get().isAdEnable()) {
			AdLoader.Creator.with(this, RealmAds.find(RealmProvider.getApplicationRealm(), "searchIndex")).loadAd(new AdBinder() {
				@Nullable
				@Override
				public FrameLayout findAdFrame(@NonNull Activity activity, @NonNull Ad ad) {
					return view.findViewById(R.id.ad_frame);
				}
			});
		}
	}
	
	
	/**
	 * This can run before the fragment is attached, when getContext() would be null; the context
	 * used here comes from AppUtil instead.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Logs once each time the tab becomes visible, and nothing when it is hidden.
		if (isVisibleToUser) {
			UmengInitializer.onEvent(AppUtil.getContext(), "page", "首页-搜索");
		}
	}
}
