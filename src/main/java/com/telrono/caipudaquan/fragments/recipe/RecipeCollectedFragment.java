/*
 * Shows the user's collected recipes in a RecyclerView laid out by a VirtualLayoutManager, whose
 * DelegateAdapter holds one WrapperAdapter around an h_2 adapter with separate binders for Recipe
 * and AdItemBinder.Item entries. Each new view gets its own RecipeCollectedListApiData request,
 * which is attached to a fragment-scoped RequestViewModel along with the loading frame and tied to
 * the adapter's list by DataHelper. A RefreshViewModel from the parent provider owner lets the
 * host reload this page by posting this fragment's class. An ad is also loaded for the
 * "listCollected" banner entry.
 */
package com.telrono.caipudaquan.fragments.recipe;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.WrapperAdapter;
import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.synenor.component.ad.AdLoader;
import com.synenor.component.ad.api.AdBinder;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.data.Recipe;
import com.telrono.caipudaquan.data.RequestViewModel;
import com.telrono.caipudaquan.data.livedata.api.RecipeCollectedListApiData;
import com.telrono.caipudaquan.data.realm.RealmAds;
import com.telrono.caipudaquan.fragments.BaseFragment;
import com.telrono.caipudaquan.provider.AppContext;
import com.telrono.caipudaquan.ui.binder.AdItemBinder;
import com.telrono.caipudaquan.ui.binder.RecipeBinder2;
import com.telrono.caipudaquan.ui.viewmodel.RefreshViewModel;
import com.telrono.caipudaquan.utils.DataHelper;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.h_2;

public class RecipeCollectedFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_with_load, container, false);
    }

    /**
     * Left empty: adapters, request and observers are all built in onViewCreated, so a recreated
     * view gets fresh ones bound to getViewLifecycleOwner.
     */
    @Override
    protected void onCreated(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Context context = view.getContext();

        RecyclerView recycler = view.findViewById(R.id.recycler);

        // Declares that item changes never resize the RecyclerView itself, so content updates
        // don't force it to re-measure.
        recycler.setHasFixedSize(true);

        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recycler.setLayoutManager(layoutManager);

        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);

        final List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        // The anonymous subclass sends every raw view type through DelegateAdapter.viewTypeOf
        // before the enclosing DelegateAdapter sees it.
        final h_2 multiTypeAdapter = new h_2() {
            @Override
            protected int wrapRawViewType(int viewType) {
                return DelegateAdapter.viewTypeOf(viewType);
            }
        };
        final RequestManager imageLoader = Glide.with(this);

        multiTypeAdapter.register(Recipe.class, new RecipeBinder2(context, imageLoader));
        
        // The ad binder receives both the inner h_2 adapter and the outer DelegateAdapter, because
        // ad rows share the list with recipes.
        multiTypeAdapter.register(AdItemBinder.Item.class, new AdItemBinder(multiTypeAdapter, delegateAdapter));

        LayoutHelper layoutHelper = new DefaultLayoutHelper();

        adapters.add(new WrapperAdapter(multiTypeAdapter, layoutHelper));

        delegateAdapter.addAdapters(adapters);

        recycler.setAdapter(delegateAdapter);
        
        RecipeCollectedListApiData dataRequest = new RecipeCollectedListApiData();

        final View loader = view.findViewById(R.id.swipe_load_frame);
        // The view model is scoped to the fragment, but attachLiveData observes the request only
        // for the view's lifecycle, so that observation ends with the view.
        RequestViewModel requestViewModel = new ViewModelProvider(this).get(RequestViewModel.class);
        requestViewModel.setContentView(loader);
        requestViewModel.attachLiveData(getViewLifecycleOwner(), dataRequest);

        // 优化item复用。
        recycler.setItemViewCacheSize(15);


        // Connects the request's results to the adapter's backing list from getDataBox, with the
        // loading frame and recycler passed alongside, under the view lifecycle.
        DataHelper.bind(getViewLifecycleOwner(), multiTypeAdapter, multiTypeAdapter.getDataBox().getList(), dataRequest, loader, recycler);

        // banner
        AdLoader.Creator.with(this, RealmAds.find(AppContext.getInstance().getRealm(), "listCollected", "banner"))
                .loadAd(new AdBinder());

        // The model comes from the parent's provider, so other pages can observe the same one; the
        // posted class is compared by identity, and a null value is ignored.
        getParentProviderOwner().getViewModelProvider().get(RefreshViewModel.class).observe(getViewLifecycleOwner(), c -> {
            if (c == null) {
                return;
            }
            // reload only when this page is the refresh target
            if (RecipeCollectedFragment.class == c) {
                dataRequest.reload(true);
            }
        });
    }

}
