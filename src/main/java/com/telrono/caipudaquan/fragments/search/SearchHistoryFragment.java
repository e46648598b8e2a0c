/*
 * Builds the search screen's history and popular-keyword list and, when allowed, a banner ad. One
 * RecyclerView with a VirtualLayoutManager shows two chip-flow sections in order: saved search
 * history from SearchHistoryAdapter, then popular keys fetched by HotKeyLiveData. Both adapters
 * receive the SearchViewModel taken from the parent's provider, so they work with the same model
 * that SearchResultFragment observes. Hot keys reach their adapter only through an intermediate
 * MutableLiveData, which is fed only with strictly successful results.
 */
package com.telrono.caipudaquan.fragments.search;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.WrapperAdapter;
import com.alibaba.android.vlayout.layout.ChipsLayoutHelper;
import com.synenor.component.ad.AdLoader;
import com.synenor.component.ad.api.AdBinder;
import com.synenor.component.ad.bean.Ad;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.adapters.recipe.search.HotKeyAdapter;
import com.telrono.caipudaquan.adapters.recipe.search.SearchHistoryAdapter;
import com.telrono.caipudaquan.data.AppSettingRepository;
import com.telrono.caipudaquan.data.BaseRequestLiveData;
import com.telrono.caipudaquan.data.Key;
import com.telrono.caipudaquan.data.livedata.api.HotKeyLiveData;
import com.telrono.caipudaquan.data.realm.RealmAds;
import com.telrono.caipudaquan.fragments.BaseFragment;
import com.telrono.caipudaquan.provider.RealmProvider;
import com.telrono.caipudaquan.ui.viewmodel.SearchViewModel;
import com.telrono.core.toolbox.NetUtil;
import com.telrono.retrofit.bean.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录 搜索热门
 */
public class SearchHistoryFragment extends BaseFragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_category_content, container, false);
	}
	
	@Override
	protected void onCreated(Bundle savedInstanceState) {
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Taken from the parent owner's provider rather than this fragment's, so the model is not
		// tied to this fragment and is shared with any fragment that looks it up the same way.
		SearchViewModel searchViewModel = getParentProviderOwner().getViewModelProvider().get(SearchViewModel.class);
		Resources res = getResources();
		int paddingMiddle = res.getDimensionPixelSize(R.dimen.size_padding_middle);
		int paddingSmall = res.getDimensionPixelSize(R.dimen.size_padding_small);
		RecyclerView recyclerView = view.findViewById(R.id.recycler);
		// Lets RecyclerView skip re-measuring itself when the adapter's contents change; the
		// list's size comes from its layout, not from the items.
		recyclerView.setHasFixedSize(true);
		VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(view.getContext());
		recyclerView.setLayoutManager(virtualLayoutManager);
		DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager);
		// Sections appear in the order they are added to this list: history chips first, then hot
		// keys.
		List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
		// Chip-flow layout that wraps items onto new lines; the gaps between chips use the small
		// padding and the outer margins use the middle padding.
		ChipsLayoutHelper chipsLayoutHelper = new ChipsLayoutHelper();
		chipsLayoutHelper.setMarginTop(paddingMiddle);
		chipsLayoutHelper.setMarginLeft(paddingMiddle);
		chipsLayoutHelper.setMarginRight(paddingMiddle);
		chipsLayoutHelper.setHGap(paddingSmall);
		chipsLayoutHelper.setVGap(paddingSmall);
		// Given the view lifecycle owner, so observing tied to it stops when this view is
		// destroyed, not when the fragment is.
		SearchHistoryAdapter searchHistoryAdapter = new SearchHistoryAdapter(getViewLifecycleOwner(), getLayoutInflater(), searchViewModel);
		adapters.add(new WrapperAdapter(searchHistoryAdapter, chipsLayoutHelper));

		BaseRequestLiveData hotKeyLiveData = new HotKeyLiveData();
		// Raw type that carries the List handed to the hot-key adapter; it starts with no value,
		// so the adapter gets nothing until the first successful response.
		MutableLiveData hotKeyProcessLiveData = new MutableLiveData<>();
		hotKeyLiveData.observe(getViewLifecycleOwner(), (Observer<Resource>) result -> {
			// Failed, pending or null results are dropped, so an error never clears a list already
			// shown; the data is cast to List unchecked.
			if (result != null && result.isStrictSuccessful()) {
				hotKeyProcessLiveData.setValue((List) result.getData());
			}
		});
		// A fresh helper with the same settings is needed because a vlayout LayoutHelper tracks
		// the position range of one section and cannot be shared between two adapters.
		chipsLayoutHelper = new ChipsLayoutHelper();
		chipsLayoutHelper.setMarginTop(paddingMiddle);
		chipsLayoutHelper.setMarginLeft(paddingMiddle);
		chipsLayoutHelper.setMarginRight(paddingMiddle);
		chipsLayoutHelper.setHGap(paddingSmall);
		chipsLayoutHelper.setVGap(paddingSmall);

		HotKeyAdapter<Key> hotKeyAdapter = new HotKeyAdapter<Key>(getLayoutInflater(), searchViewModel, hotKeyProcessLiveData);
		adapters.add(new WrapperAdapter(hotKeyAdapter, chipsLayoutHelper));
		delegateAdapter.addAdapters(adapters);
		recyclerView.setAdapter(delegateAdapter);
		// The ad is requested only when the network is reachable and ads are enabled in the app
		// settings; otherwise ad_frame stays as inflated.
		if (NetUtil.networkEnable(view.getContext()) && AppSettingRepository.get().isAdEnable()) {
			AdLoader.Creator.with(this, RealmAds.find(RealmProvider.getApplicationRealm(), "searchHistory", "listSearch", "banner")).loadAd(new AdBinder() {
				@Nullable
				@Override
				public FrameLayout findAdFrame(@NonNull Activity activity, @NonNull Ad ad) {
					// Every ad found for the three keys goes into the same ad_frame of this
					// fragment's view, whatever activity is passed.
					return view.findViewById(R.id.ad_frame);
				}
			});
		}
	}
	
}
