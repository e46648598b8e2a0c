/*
 * Lists the courses the user has bought. setupViews inflates the layout and wires the nav bar and
 * back button. It then creates one MyBoughtCoursesApiData and uses it in two places. The first is
 * a RequestViewModel, which is given the swipe frame as its content view. The second is
 * DataHelper.bind, together with the adapter's backing list, the swipe frame and the recycler.
 */
package com.telrono.caipudaquan.module.course.bought;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.BaseActivity;
import com.telrono.caipudaquan.data.RequestViewModel;
import com.telrono.caipudaquan.data.livedata.api.MyBoughtCoursesApiData;
import com.telrono.caipudaquan.databinding.ActivityCoursesBoughtBinding;
import com.telrono.caipudaquan.utils.DataHelper;
import com.telrono.caipudaquan.utils.ShadowBgHelper;

public class MyBoughtCoursesActivity extends BaseActivity {

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        ActivityCoursesBoughtBinding binding = ActivityCoursesBoughtBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setTitle(R.string.my_courses);
        binding.navContainer.backButton.setOnClickListener(v -> finish());

        //设置nav container bg
        View nbContainer = ShadowBgHelper.navDefault(getDecorView());
        // Runs once before the first draw, after the nav container has been measured. The frame's
        // top padding becomes its current padding plus the nav height plus the
        // nav_shadow_elevation_negative dimension, so content starts below the nav bar. Removing
        // the listener stops the padding from growing on every frame. Returning false skips this
        // draw so the next one uses the new padding.
        binding.swipeLoadFrame.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int paddingTop = nbContainer.getHeight() + getResources().getDimensionPixelSize(R.dimen.nav_shadow_elevation_negative) + binding.swipeLoadFrame.getPaddingTop();
                binding.swipeLoadFrame.setPadding(binding.swipeLoadFrame.getPaddingLeft(), paddingTop, binding.swipeLoadFrame.getPaddingRight(), binding.swipeLoadFrame.getPaddingBottom());
                binding.swipeLoadFrame.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        MyBoughtCoursesApiData api = new MyBoughtCoursesApiData();
        CourseAdapter adapter = new CourseAdapter(Glide.with(this));
        binding.recycler.setAdapter(adapter);

        //请求
        RequestViewModel requestViewModel = new ViewModelProvider(this).get(RequestViewModel.class);
        requestViewModel.setContentView(binding.swipeLoadFrame);
        requestViewModel.attachLiveData(this, api);

        //数据填充
        DataHelper.bind(this, adapter, adapter.getData(), api, binding.swipeLoadFrame, binding.recycler);

    }
}
