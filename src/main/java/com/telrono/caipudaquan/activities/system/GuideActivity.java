/*
 * Runs a one-time guide as a pager of images. When the user finishes it, the guide is marked as
 * watched and the app moves on to SplashActivity. setupViews gives the adapter a Glide request
 * manager and the layout inflater before attaching it to the ViewPager. Two finishing paths lead
 * into finishClick: the adapter's finish callback, and a swipe-to-finish gesture made on the last
 * page.
 */
package com.telrono.caipudaquan.activities.system;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.BaseActivity;
import com.telrono.caipudaquan.adapters.pager.GuideImagePager;
import com.telrono.caipudaquan.data.AppSettingRepository;
import com.telrono.core.toolbox.AppUtil;
import com.telrono.core.toolbox.SwipeToFinishHelper;

public class GuideActivity extends BaseActivity implements GuideImagePager.OnFinishClickListener {
    
    /**
     * Built with this activity as its OnFinishClickListener, so the adapter's finish action calls
     * finishClick.
     */
    private final GuideImagePager adapter = new GuideImagePager(this);

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void prepareCreate(Bundle savedInstanceState) {
        super.prepareCreate(savedInstanceState);
        AppUtil.init(this);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_guide);
        adapter.setRequestManager(Glide.with(this));
        adapter.setLayoutInflater(getLayoutInflater());
        final ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so every guide page stays alive and swiping
        // back does not rebuild it.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        enableSwipeToFinish(1, new SwipeToFinishHelper.FinishCallback() {
            @Override
            public boolean onFinish() {
                // Only the last index finishes the guide (index 2 of three pages, for example); a
                // swipe on any earlier page does nothing here.
                if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                    finishClick();
                }
                return false;
            }
        });
    }

    @Override
    public void finishClick() {
        // Guards against the swipe and the adapter both firing, which would otherwise start
        // SplashActivity twice.
        if (isFinishing()) return;
        getLoadingAble().showHint("请稍候");
        // The flag is stored before SplashActivity is launched.
        AppSettingRepository.get().setWatchedGuidePage(true);
        startActivity(new Intent(GuideActivity.this, SplashActivity.class));
        finish();
    }
}
