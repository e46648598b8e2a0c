/*
 * Hosts the chapter list for one course: a static launcher passes an id through the Intent, and
 * initData reads that id back (from saved state or the launch Uri) into a ChapterListApiData.
 * setupViews then needs that api, so initData must run first. The api feeds a RequestViewModel and
 * DataHelper, which load chapters into a ChapterAdapter inside a refresh layout. Tapping a chapter
 * hands it to SchemeJumpUtil, and the id and title are written back on save so a recreated
 * activity rebuilds the same api.
 */
package com.telrono.caipudaquan.module.course.chapter.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.BaseActivity;
import com.telrono.caipudaquan.data.RequestViewModel;
import com.telrono.caipudaquan.data.livedata.api.ChapterListApiData;
import com.telrono.caipudaquan.databinding.ActivityChapterListBinding;
import com.telrono.caipudaquan.module.course.chapter.Chapter;
import com.telrono.caipudaquan.module.course.chapter.ChapterAdapter;
import com.telrono.caipudaquan.ui.compat.recyclerview.RecyclerViewCompat;
import com.telrono.caipudaquan.utils.DataHelper;
import com.telrono.caipudaquan.utils.SchemeJumpUtil;
import com.telrono.caipudaquan.utils.ShadowBgHelper;
import com.telrono.core.toolbox.ActivityCompat;
import com.telrono.core.toolbox.RouterUtil;

/**
 * 全部章节
 */
public class ChapterListActivity extends BaseActivity {

    /**
     * Builds the launch Intent under the same "id" and "title" keys that initData reads; the title
     * extra is always the all-chapters label, not the title argument. Returns whatever
     * ActivityCompat.startActivity reports.
     */
    public static boolean open(Context context, String id, String title) {
        Intent intent = new Intent(
                context,
                ChapterListActivity.class
        );
        intent.putExtra("id", id);
        intent.putExtra("title", "全部章节");
        return ActivityCompat.startActivity(context, intent);
    }

    ChapterListApiData api;

    @Override
    protected boolean initData(Bundle savedInstanceState, @Nullable Uri data) {
        // RouterUtil is given both the saved Bundle and the Uri, so the same keys work after
        // process recreation and for a scheme launch; a missing key falls back to null.
        RouterUtil.Router router = RouterUtil.in(savedInstanceState, data);
        String id = router.key("id").findStr(null);
        String title = router.key("title").findStr(null);
        api = new ChapterListApiData(
                id, title
        );
        // The result is the api's own validity check, so a missing or bad id is reported to
        // BaseActivity here, before setupViews touches api.
        return api.isValid();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // api can still be null if state is saved before initData assigned it; the guard skips
        // writing in that case.
        if (api != null) {
            // Uses the keys initData reads, so the recreated activity rebuilds an equivalent
            // ChapterListApiData.
            outState.putString("id", api.getId());
            outState.putString("title", api.getTitle());
        }
    }

    @Override
    protected void setupViews(@Nullable Bundle savedInstanceState) {
        ActivityChapterListBinding binding = ActivityChapterListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // api is dereferenced without a check, relying on initData having set it first.
        setTitle(api.getTitle());
        binding.navContainer.backButton.setOnClickListener(
                v ->
                        finish()
        );

        RequestViewModel viewModel;
        View nbContainer = ShadowBgHelper.navDefault(getDecorView());
        View refreshLayout = this.findViewById(R.id.swipe_load_frame);
        // Padding is set on the first pre-draw, because the nav container's height is only known
        // after layout.
        refreshLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // New top padding is nav height plus the shadow dimen plus the existing
                        // top padding. For example, a 144px nav, a -8px dimen and 0px padding give
                        // 136px, which pulls the list slightly under the nav shadow.
                        int paddingTop = nbContainer.getHeight()
                                + getResources().getDimensionPixelSize(R.dimen.nav_shadow_elevation_negative)
                                + refreshLayout.getPaddingTop();
                        refreshLayout.setPadding(
                                refreshLayout.getPaddingLeft(),
                                paddingTop,
                                refreshLayout.getPaddingRight(),
                                refreshLayout.getPaddingBottom()
                        );
                        // Removing the listener keeps this to a single run; left in place, each
                        // frame would add the nav height to the padding again.
                        refreshLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Returning false cancels this frame, so the first visible draw already
                        // uses the new padding.
                        return false;
                    }
                }
        );


        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        RecyclerViewCompat.clearRecyclerViewSimpleItemChangeAnimator(recyclerView);
        ChapterAdapter adapter = new ChapterAdapter(this, Glide.with(this));
        recyclerView.setAdapter(adapter);
        // Chapter clicks come through the adapter's observer; a null chapter is ignored, and any
        // other is routed by SchemeJumpUtil.
        adapter.observe(this, chapter -> {
            if (chapter != null) {
                SchemeJumpUtil.jump(this, chapter);
            }
        });
        // The view model is scoped to this activity; it gets the refresh layout as its content
        // view and observes the api's LiveData for this lifecycle.
        viewModel = new ViewModelProvider(this).get(RequestViewModel.class);
        viewModel.setContentView(refreshLayout);
        viewModel.attachLiveData(this, api);
        // DataHelper ties the adapter's data list, the api, the refresh layout and the recycler
        // together, so loading and refreshing fill the adapter.
        DataHelper.bind(this, adapter, adapter.getData(), api, refreshLayout, recyclerView);
    }
}
