/*
 * Lists the topics behind a routed id, title and type, in one of two layouts picked by type.
 * initData builds a TopicListLiveData from the routed values, and onSaveInstanceState writes the
 * same keys back so a recreated activity rebuilds the same request. setupViews builds either a
 * vlayout grid around SuggestAdapter or a plain TopicListAdapter. Whichever it picks, it hands the
 * adapter and its backing list to DataHelper.bind together with the swipe-load frame, and it also
 * attaches the request to RequestViewModel.
 */
package com.telrono.caipudaquan.activities.recipe;

import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.WrapperAdapter;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.bumptech.glide.Glide;
import com.telrono.caipudaquan.activities.BaseActivity;
import com.telrono.caipudaquan.adapters.recipe.detail.SuggestAdapter;
import com.telrono.caipudaquan.adapters.recipe.topic.TopicListAdapter;
import com.telrono.caipudaquan.data.RequestViewModel;
import com.telrono.caipudaquan.data.livedata.api.TopicListLiveData;
import com.telrono.caipudaquan.databinding.ActivityTopicListBinding;
import com.telrono.caipudaquan.ui.compat.recyclerview.RecyclerViewCompat;
import com.telrono.caipudaquan.utils.DataHelper;
import com.telrono.caipudaquan.utils.Scroll2TopUtil;
import com.telrono.caipudaquan.utils.ShadowBgHelper;
import com.telrono.core.toolbox.DensityUtil;
import com.telrono.core.toolbox.RouterUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题列表：type 为 1 时以两列网格展示，否则以普通列表展示
 */
public class TopicListActivity extends BaseActivity {

    /**
     * The request and data source; every other member reads id, title and type from it.
     */
    TopicListLiveData api;

    @Override
    protected boolean initData(Bundle savedInstanceState, Uri uri) {
        RouterUtil.Router router = RouterUtil.in(savedInstanceState, uri);
        String id = router.key("id").findStr(null);
        String title = router.key("title").findStr(null);
        // A missing type falls back to 0, which picks the plain list.
        int type = router.key("type").findInt(0);
        api = new TopicListLiveData(id, title, type);
        // Whether the activity proceeds depends on api.isValid(), not on a null check of the
        // routed values.
        return api.isValid();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (api != null) {
            outState.putString("id", api.getId());
            outState.putString("title", api.getTitle());
            outState.putInt("type", api.getType());
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        RecyclerView recyclerView;

        final ActivityTopicListBinding binding = ActivityTopicListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        TopicListActivity context = this;

        binding.navContainer.backButton.setOnClickListener(v -> context.finish());
        context.setTitle(api.getTitle());

        ShadowBgHelper.navDefault(getDecorView());

        recyclerView = binding.recycler;
        recyclerView.setHasFixedSize(true);
        RecyclerViewCompat.clearRecyclerViewSimpleItemChangeAnimator(recyclerView);

        RecyclerView.Adapter adapter;
        List items;
        if (api.getType() == 1) {
            VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            // The same ArrayList placed in this MutableLiveData is later passed to
            // DataHelper.bind, so the grid adapter and the binder share one list object.
            MutableLiveData liveData = new MutableLiveData<>();
            DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
            adapter = new SuggestAdapter(
                    getLayoutInflater(),
                    Glide.with(context),
                    null,
                    liveData);
            items = new ArrayList<>();
            liveData.setValue(items);

            // 20dp side margins, with a 12dp gap between the two columns.
            int hDp = DensityUtil.dpToPx(context, 20f);

            int vGapDp = DensityUtil.dpToPx(context, 12f);
            GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
            layoutHelper.setMarginLeft(hDp);
            layoutHelper.setMarginRight(hDp);
            layoutHelper.setHGap(vGapDp);
            // Auto-expand is off, so a last row holding one item keeps single-column width instead
            // of stretching.
            layoutHelper.setAutoExpand(false);
            delegateAdapter.addAdapter(new WrapperAdapter(
                    adapter,
                    layoutHelper));
            recyclerView.setAdapter(delegateAdapter);
        } else {
            TopicListAdapter listAdapter = new TopicListAdapter<>(context, Glide.with(context));
            adapter = listAdapter;
            recyclerView.setAdapter(adapter);
            // In list mode the backing list is the adapter's own list, so DataHelper.bind works on
            // the same list the adapter displays.
            items = listAdapter.getList();
        }

        RequestViewModel requestViewModel = new ViewModelProvider(context).get(RequestViewModel.class);
        // Here the swipe-load frame is the content view given to RequestViewModel, not the
        // recycler itself.
        requestViewModel.setContentView(binding.swipeLoadFrame);
        requestViewModel.attachLiveData(context, api);

        // Both branches reach this call with a matching adapter and list pair, plus the swipe
        // frame and the recycler.
        DataHelper.bind(context, adapter, items, api, binding.swipeLoadFrame, recyclerView);

        // The helper is built on the decor view and recycler, and no reference to it is kept.
        new Scroll2TopUtil(
                getDecorView(),
                recyclerView);

    }

}
