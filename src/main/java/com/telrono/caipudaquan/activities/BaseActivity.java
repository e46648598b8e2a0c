/*
 * Base class for the app's screens, driven by the final onCreate, which runs a fixed sequence.
 * prepareCreate styles the status and navigation bars before super.onCreate. Arguments come from
 * the saved state or the intent extras and go to initData; a true result leads to setupViews, a
 * false one finishes the activity. onResume calls lazyOnResumed until it returns true. An optional
 * SwipeToFinishHelper sees touches first, and titles go to a title_nav TextView when the layout
 * has one.
 */
package com.telrono.caipudaquan.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.provider.ViewModelProviderOwner;
import com.telrono.caipudaquan.ui.NavDrawable;
import com.telrono.core.toolbox.DeviceCompat;
import com.telrono.core.toolbox.SwipeToFinishHelper;

/**
 * 抽象的界面基类
 */
public abstract class BaseActivity extends ViewModelProviderOwner.ActivityOwner {

    /**
     * Null until an enableSwipeToFinish overload runs; while null, every touch goes straight to
     * the default dispatch.
     */
    private SwipeToFinishHelper swipeToFinishHelper;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The || short-circuits, so an event the helper consumes by returning true never reaches
        // super.dispatchTouchEvent or the child views.
        return swipeToFinishHelper != null
                ? swipeToFinishHelper.onTouchEvent(ev) || super.dispatchTouchEvent(ev)
                : super.dispatchTouchEvent(ev);
    }

    public void enableSwipeToFinish() {
        enableSwipeToFinish(0);
    }

    public void enableSwipeToFinish(int replaceAnimRes) {
        enableSwipeToFinish(replaceAnimRes, null);
    }

    /**
     * Only the first call creates the helper; later calls with other arguments are ignored.
     */
    public void enableSwipeToFinish(int replaceAnimRes, @Nullable SwipeToFinishHelper.FinishCallback finishCallback) {
        if (swipeToFinishHelper == null) {
            swipeToFinishHelper = new SwipeToFinishHelper(this, replaceAnimRes, finishCallback);
        }
    }

    /**
     * Set from the return value of lazyOnResumed, so a false result makes the next onResume try
     * again.
     */
    private boolean hasLazyInit;

    /**
     * 在Activity第一次 onResume 中调用
     *
     * @return true 表示初始化成功
     */
    protected boolean lazyOnResumed() {
        // The default runs lazyLoad and reports success, so lazyLoad runs once per activity
        // instance.
        lazyLoad();
        return true;
    }

    protected void lazyLoad() {
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        // Subclasses cannot override the final onCreate, so window setup that must come before
        // super.onCreate belongs in an override of prepareCreate.
        prepareCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // On recreation the saved bundle replaces the intent extras, so subclasses that write
        // their keys in onSaveInstanceState read them back here.
        Bundle arguments = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        // initData also receives the intent's data Uri. A false result skips setupViews entirely.
        if (initData(arguments, getIntent().getData())) {
            setupViews(arguments);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Applied only on KitKat and newer, after the subclass has built its views.
                getDecorView().setForeground(new NavDrawable(this, 637534208));
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!hasLazyInit) {
            hasLazyInit = lazyOnResumed();
        }
    }

    /**
     * 设置状态栏和导航栏的显示模式
     */
    protected void prepareCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        DeviceCompat.setStatusBarLightMode(window);
        DeviceCompat.setNavigationBarDarkMode(window);
    }

    /**
     * 初始化视图或其他数据
     *
     * @param extra 保存的状态，没有时为 {@link #getIntent()} 的 extras
     */
    protected abstract void setupViews(Bundle extra);

    /**
     * The default accepts every launch. Subclasses return false to refuse a launch with missing
     * input.
     */
    protected boolean initData(Bundle extra, Uri uri) {
        return true;
    }

    /**
     * Each setContentView overload runs assistActivity after the platform call.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        assistActivity();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        assistActivity();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        assistActivity();
    }

    void assistActivity() {
        if (findViewById(R.id.container) == null) {
            findViewById(android.R.id.content);
        }
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        // Both service calls go through DeviceCompat with this activity as the context.
        return DeviceCompat.bindService(this, service, conn, flags);
    }

    @Override
    public ComponentName startService(Intent service) {
        return DeviceCompat.startService(this, service);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Layouts that contain a title_nav TextView show the title there; otherwise the platform
        // window title is set. The int overload below follows the same rule.
        TextView textView = findViewById(R.id.title_nav);
        if (textView != null) {
            textView.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        TextView textView = findViewById(R.id.title_nav);
        if (textView != null) {
            textView.setText(titleId);
        } else {
            super.setTitle(titleId);
        }

    }
}
