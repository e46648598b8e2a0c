/*
 * Shows a list of courses under a title that comes from the launch Uri or saved state, falling
 * back to the courses string. initData only captures the title and always succeeds, so setupViews
 * always runs. setupViews builds a CoursesListApiData, a CourseAdapter and a RequestViewModel, and
 * lets DataHelper drive loading into the recycler. It reuses the one-time pre-draw padding step
 * that pushes the list below the nav bar.
 */
package com.telrono.caipudaquan.module.course.list;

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
import com.telrono.caipudaquan.data.livedata.api.CoursesListApiData;
import com.telrono.caipudaquan.databinding.ActivityCoursesBoughtBinding;
import com.telrono.caipudaquan.module.course.bought.CourseAdapter;
import com.telrono.caipudaquan.utils.DataHelper;
import com.telrono.caipudaquan.utils.ShadowBgHelper;
import com.telrono.core.toolbox.RouterUtil;

public class CourseListActivity extends BaseActivity {

    String title;

    @Override
    protected boolean initData(Bundle savedInstanceState, @Nullable Uri data) {
        // The saved Bundle and the Uri are both consulted, so a recreated activity or a scheme
        // launch gets its title back; when neither carries one, R.string.courses is used.
        title = RouterUtil.in(savedInstanceState, data)
                .key("title")
                .findStr(getString(R.string.courses));
        // Nothing here can be invalid, so the base class is always told to continue to setupViews.
        return true;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under "title", the key initData reads, so the title survives recreation.
        outState.putString("title", title);
    }

    @Override
    protected void setupViews(@Nullable Bundle savedInstanceState) {
        ActivityCoursesBoughtBinding binding = ActivityCoursesBoughtBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(title);
        binding.navContainer.backButton.setOnClickListener(
                v ->
                        finish()
        );
        RequestViewModel viewModel;
        View nbContainer = ShadowBgHelper.navDefault(getDecorView());
        View refreshLayout = binding.swipeLoadFrame;
        // Top padding needs the nav container's measured height, which exists only after layout,
        // so it is applied in the first pre-draw.
        refreshLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Nav height plus the shadow dimen plus the current top padding. For
                        // example, 144 + (-8) + 0 = 136px.
                        int paddingTop = nbContainer.getHeight()
                                + getResources().getDimensionPixelSize(R.dimen.nav_shadow_elevation_negative)
                                + refreshLayout.getPaddingTop();
                        refreshLayout.setPadding(
                                refreshLayout.getPaddingLeft(),
                                paddingTop,
                                refreshLayout.getPaddingRight(),
                                refreshLayout.getPaddingBottom()
                        );
                        // Detaching after one pass stops the padding from growing by the nav
                        // height on every frame.
                        refreshLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Skips the current frame so the list is never drawn under the nav bar
                        // before the padding takes effect.
                        return false;
                    }
                }
        );
        // The api takes no arguments, unlike the chapter list, so the course list does not depend
        // on any launch data.
        CoursesListApiData api = new CoursesListApiData();
        CourseAdapter adapter = new CourseAdapter(Glide.with(this));
        RecyclerView recyclerView = binding.recycler;
        recyclerView.setAdapter(adapter);
        viewModel = new ViewModelProvider(this).get(RequestViewModel.class);
        viewModel.setContentView(refreshLayout);
        viewModel.attachLiveData(this, api);
        // DataHelper connects the adapter's data, the api, the refresh layout and the recycler, so
        // fetched courses end up in the adapter.
        DataHelper.bind(this, adapter, adapter.getData(), api, refreshLayout, recyclerView);
    }

}
