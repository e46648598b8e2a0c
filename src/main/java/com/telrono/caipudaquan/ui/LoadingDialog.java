/*
 * A non-cancelable, untitled loading dialog with a rounded background whose only content is a
 * title text. setTitle writes to that text instead of the window title.
 */
package com.telrono.caipudaquan.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.telrono.caipudaquan.R;

public class LoadingDialog extends LifeCycleDialog {
    private TextView titleTv;

    public LoadingDialog(@NonNull Context context, int themeResId, Lifecycle lifecycle) {
        super(context, themeResId, lifecycle);
        install(context);
    }

    public LoadingDialog(@NonNull Context context, Lifecycle lifecycle) {
        // Theme id 0 makes the base dialog resolve its default dialog theme.
        this(context, 0, lifecycle);
    }

    public LoadingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener, Lifecycle lifecycle) {
        super(context, cancelable, cancelListener, lifecycle);
        install(context);
    }

    /**
     * Runs after the base constructor has registered the lifecycle observer. The no-title feature
     * must be requested before setContentView, which Android enforces, and titleTv stays null
     * until setContentView has run.
     */
    protected void install(Context context) {
        // 去标题dialog
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置背景
        getWindow().getDecorView().setBackgroundResource(R.drawable.shape_corner_btn_tin);
        // 设置不能取消
        setCancelable(false);
        setContentView(R.layout.dialog_loading);
        titleTv = (TextView) findViewById(R.id.title_text);
    }

    @Override
    public void setTitle(int resId) {
        titleTv.setText(resId);
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        titleTv.setText(charSequence);
    }

    public TextView title() {
        return titleTv;
    }
}
