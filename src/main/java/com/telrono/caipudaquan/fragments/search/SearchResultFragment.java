/*
 * Shows recipe search results for the keyword held in the shared SearchViewModel. Each non-null
 * key from that model starts a search on one SearchLiveData, which then feeds three consumers: the
 * ad section, a RequestViewModel that handles request state on the swipe_load_frame view, and
 * DataHelper, which fills the item adapter's list. The list has an ad section followed by an item
 * section whose adapter renders both Recipe objects and AdItemBinder.Item entries.
 */
package com.telrono.caipudaquan.fragments.search;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.WrapperAdapter;
import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.adapters.AdAdapter;
import com.telrono.caipudaquan.data.Recipe;
import com.telrono.caipudaquan.data.RequestViewModel;
import com.telrono.caipudaquan.data.livedata.api.SearchLiveData;
import com.telrono.caipudaquan.fragments.BaseFragment;
import com.telrono.caipudaquan.ui.binder.AdItemBinder;
import com.telrono.caipudaquan.ui.binder.RecipeBinder2;
import com.telrono.caipudaquan.ui.viewmodel.SearchViewModel;
import com.telrono.caipudaquan.utils.DataHelper;
import com.telrono.caipudaquan.utils.Scroll2TopUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.h_2;

public class SearchResultFragment extends BaseFragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search_result, container, false);
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setBackgroundColor(Color.WHITE);
		SearchLiveData searchLiveData = new SearchLiveData();
		// Looked up from the parent's provider the same way SearchHistoryFragment does, so this
		// observer sees the keys held in that shared model.
		SearchViewModel searchViewModel = getParentProviderOwner().getViewModelProvider().get(SearchViewModel.class);
		searchViewModel.getLiveData().observe(getViewLifecycleOwner(), key -> {
			// Null keys are ignored; every non-null value, even a repeated key, starts a new
			// search.
			if (key != null) {
				searchLiveData.search(key);
			}
		});
		RecyclerView recyclerView;
		recyclerView = view.findViewById(R.id.recycler);
		// Caches 15 off-screen item views instead of RecyclerView's default of 2, so scrolling
		// back over recent rows avoids rebinding them.
		recyclerView.setItemViewCacheSize(15);
		recyclerView.setHasFixedSize(true);
		VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(view.getContext());
		recyclerView.setLayoutManager(virtualLayoutManager);
		DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager);
		List<DelegateAdapter.Adapter> adapterList = new ArrayList<>();
		
		int paddingMiddle = getResources().getDimensionPixelSize(R.dimen.size_padding_middle);
		// Only left and right margins are set, so the ad section has no top or bottom spacing.
		LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
		linearLayoutHelper.setMarginLeft(paddingMiddle);
		linearLayoutHelper.setMarginRight(paddingMiddle);
		
		//添加广告适配器
		adapterList.add(new WrapperAdapter(new AdAdapter(this, searchLiveData, "searchResult", "listSearch", "banner"), linearLayoutHelper));
		
		// Raw view types pass through DelegateAdapter.viewTypeOf, so the types this section
		// reports fit the delegate's own view-type numbering.
		h_2 itemAdapter = new h_2() {
			@Override
			protected int wrapRawViewType(int rawViewType) {
				return DelegateAdapter.viewTypeOf(rawViewType);
			}
		};
		itemAdapter.register(Recipe.class, new RecipeBinder2(view.getContext(), Glide.with(this)));
		// The ad binder gets both the item adapter and the outer delegate adapter, and its items
		// sit in the same list as the recipes.
		itemAdapter.register(AdItemBinder.Item.class, new AdItemBinder(itemAdapter, delegateAdapter));
		adapterList.add(new WrapperAdapter(itemAdapter, new DefaultLayoutHelper()));
		// The order here is the on-screen order: the ad section, then the results.
		delegateAdapter.addAdapters(adapterList);
		recyclerView.setAdapter(delegateAdapter);
		View reqView = view.findViewById(R.id.swipe_load_frame);
		
		// Scoped to this fragment, unlike SearchViewModel, so each result fragment keeps its own
		// request state.
		RequestViewModel requestViewModel = new ViewModelProvider(this).get(RequestViewModel.class);
		requestViewModel.setContentView(reqView);
		// Attached with the fragment as lifecycle owner, not the view lifecycle owner used for the
		// key observer above.
		requestViewModel.attachLiveData(this, searchLiveData);
		
		// The adapter's own backing list is passed in, so whatever DataHelper writes there is what
		// the item section displays.
		DataHelper.bind(this, itemAdapter, itemAdapter.getDataBox().getList(), searchLiveData, reqView, recyclerView);
		recyclerView.setItemViewCacheSize(15);
		
		new Scroll2TopUtil(view, recyclerView);
	}
}
