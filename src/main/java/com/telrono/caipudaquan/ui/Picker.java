/*
 * Base for pickers shown in a full-screen PopupWindow anchored to the bottom of a parent view. The
 * constructor builds the content with onCreateView, lets the subclass bind it in onViewCreated,
 * then wraps it in the popup. Results reach the caller through PickerListener. Both callbacks run
 * inside the base constructor, before any subclass field initializers.
 */
package com.telrono.caipudaquan.ui;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;

import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.ui.wheelview.WheelView;

public abstract class Picker<PICKER extends Picker> {
    /**
     * 选择监听器
     */
    protected PickerListener<PICKER> listener;
    private PopupWindow pop;
    private View contentView;
    private Context context;

    /**
     * @param parent  当前选择器对应的布局view
     */
    public Picker(Context context, View parent) {
        this.context = context;
        this.contentView = parent;
        // Subclass fields with initializers are not yet assigned here; they are set afterwards,
        // which overwrites anything these callbacks stored in them.
        View raw = onCreateView(context, parent);
        onViewCreated(raw);
        setupPopupWindow(raw);
    }

    private PopupWindow makePopupWindow(View contentView) {
        PopupWindow result = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // On API 21 and later the content is laid out under the status and navigation bars.
        if (Build.VERSION.SDK_INT >= 21) contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        result.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.translucent));
        result.setFocusable(true);
        result.setTouchable(true);
        // Focusable, with outside touches enabled, so a tap outside the content can dismiss the
        // popup.
        result.setOutsideTouchable(true);
        return result;
    }

    private void setupPopupWindow(View contentView) {
        this.pop = makePopupWindow(contentView);
    }

    /**
     * 取消
     */
    public final void cancel() {
        if (pop != null) pop.dismiss();
    }

    /**
     * 去除背景
     */
    public void clearPopupWindowBackground() {
        if (pop != null) pop.setBackgroundDrawable(null);
    }

    protected WheelView findWheelView(View contentView, @IdRes int id) {
        // The stub with this id is replaced by its inflated WheelView, so a second call with the
        // same id finds no stub.
        return (WheelView) ((ViewStub) contentView.findViewById(id)).inflate();
    }

    public Context getContext() {
        return context;
    }

    protected abstract View onCreateView(Context context, View parent);

    protected abstract void onViewCreated(View contentView);

    /**
     * 选择监听器
     */
    public void setPickerListener(PickerListener<PICKER> listener) {
        this.listener = listener;
    }

    /**
     * 显示
     */
    public void show() {
        // Does nothing while the popup is already showing.
        if (pop != null && !pop.isShowing()) {
            PopupWindowCompat.setOverlapAnchor(pop, true);
            pop.update();
            pop.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public interface PickerListener<PICKER extends Picker> {
        void onPick(PICKER picker, String text, int identity);
    }
}
