/*
 * Shows the recipes for one id in a two-column grid. open puts the id and title in the intent.
 * initData reads them through RouterUtil from the bundle or the Uri and refuses a launch without
 * an id. onSaveInstanceState writes the same keys back, so a recreated activity finds them in the
 * saved bundle. setupViews nests a single h_2 adapter inside a DelegateAdapter with a grid helper,
 * and lets RequestViewModel and DataHelper drive it from a RecipeListLiveData loaded by that id.
 */
package com.telrono.caipudaquan.activities.recipe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.WrapperAdapter;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.bumptech.glide.Glide;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.BaseActivity;
import com.telrono.caipudaquan.data.Recipe;
import com.telrono.caipudaquan.data.RequestViewModel;
import com.telrono.caipudaquan.data.livedata.api.RecipeListLiveData;
import com.telrono.caipudaquan.databinding.ActivityRecipeListBinding;
import com.telrono.caipudaquan.ui.binder.RecipeListBinder;
import com.telrono.caipudaquan.ui.compat.recyclerview.RecyclerViewCompat;
import com.telrono.caipudaquan.utils.DataHelper;
import com.telrono.caipudaquan.utils.Scroll2TopUtil;
import com.telrono.core.toolbox.ActivityCompat;
import com.telrono.core.toolbox.RouterUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.h_2;

public class RecipeListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returns the result of ActivityCompat.startActivity.
     */
    public static boolean open(Context context, String id, String title) {
        Intent intent = new Intent(context, RecipeListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        return ActivityCompat.startActivity(context, intent, 0);
    }

    private String id;
    private String title;

    @Override
    protected boolean initData(Bundle extra, Uri uri) {
        RouterUtil.Router router = RouterUtil.in(extra, uri);
        // Defaults to null, so a missing or empty id makes initData return false, and BaseActivity
        // then finishes the activity.
        id = router.key("id").findStr(null);
        title = router.key("title").findStr(null);
        return !TextUtils.isEmpty(id);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.back_button) {
            finish();

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys initData reads. BaseActivity prefers this bundle over the intent
        // extras on recreation.
        outState.putString("id", id);
        outState.putString("title", title);
    }

    @Override
    protected void setupViews(Bundle extra) {
        ActivityRecipeListBinding binding = ActivityRecipeListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.tabFrame.titleNav.setText(title);
        binding.tabFrame.backButton.setOnClickListener(this);
        binding.recycler.setHasFixedSize(true);
        RecyclerViewCompat.clearRecyclerViewSimpleItemChangeAnimator(binding.recycler);
        // The LiveData is keyed by the id read in initData. setupViews runs only when that id is
        // non-empty.
        final RecipeListLiveData liveData = new RecipeListLiveData(id);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        binding.recycler.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        // wrapRawViewType passes each raw view type through DelegateAdapter.viewTypeOf, so the ids
        // this adapter reports follow the DelegateAdapter scheme.
        h_2 adapter = new h_2() {
            @Override
            protected int wrapRawViewType(int rawId) {
                return DelegateAdapter.viewTypeOf(rawId);
            }
        };
        // One padding value serves as both side margins and the gap between columns. For example,
        // with width W and padding p, each of the 2 columns gets (W - 3p) / 2.
        int padding = getResources().getDimensionPixelSize(R.dimen.size_padding_middle);
        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
        layoutHelper.setMarginLeft(padding);
        layoutHelper.setMarginRight(padding);
        layoutHelper.setHGap(padding);
        // Recipe items use RecipeListBinder, which receives a Glide request manager tied to this
        // activity.
        adapter.register(Recipe.class, new RecipeListBinder(this, Glide.with(this)));

        // The only section in the list is this grid-wrapped adapter.
        adapters.add(new WrapperAdapter(adapter, layoutHelper));

        delegateAdapter.setAdapters(adapters);
        binding.recycler.setAdapter(delegateAdapter);

        // Scoped to this activity. It gets the refresh layout as its content view and observes the
        // list LiveData.
        RequestViewModel requestViewModel = new ViewModelProvider(this).get(RequestViewModel.class);
        requestViewModel.setContentView(binding.refresher);
        requestViewModel.attachLiveData(this, liveData);
        // DataHelper receives the adapter's own backing list together with the LiveData, the
        // refresher and the recycler.
        DataHelper.bind(this, adapter, adapter.getDataBox().getList(), liveData, binding.refresher, binding.recycler);
        // 设置缓存最大值
        binding.recycler.setItemViewCacheSize(15);

        // Attached to the decor view and the recycler. The instance is not stored in a field.
        new Scroll2TopUtil(getDecorView(), binding.recycler);
    }
}
