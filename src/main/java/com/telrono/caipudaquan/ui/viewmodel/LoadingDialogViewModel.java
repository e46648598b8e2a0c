/*
 * ViewModel that shows a loading dialog as its HintAble implementation. showHint creates the
 * LoadingDialog lazily from the attached context and owner, creates it again once that owner's
 * lifecycle is destroyed, then sets the title and shows it. setCancelAble stores its value, so it
 * applies both to the current dialog and to any dialog created later. The attach overrides only
 * delegate to the base class, and showHint does nothing until attach has stored a context and an
 * owner.
 */
package com.telrono.caipudaquan.ui.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.telrono.caipudaquan.provider.ViewModelProviderOwner;
import com.telrono.caipudaquan.ui.LifeCycleDialog;
import com.telrono.caipudaquan.ui.LoadingDialog;
import com.telrono.caipudaquan.utils.HintAble;
import com.telrono.core.toolbox.AppUtil;
import com.telrono.core.toolbox.RLog;

public class LoadingDialogViewModel extends ContextViewModel implements HintAble, ViewModelProviderOwner.LifeViewModel {
    private LoadingDialog loadingDialog;
    private Lifecycle dialogLifecycle;
    /**
     * Defaults to true; it is applied whenever a dialog is created.
     */
    private boolean cancelAble = true;

    public LoadingDialogViewModel() {
    }

    @Override
    public <T extends Context & LifecycleOwner> void attach(@NonNull T t) {
        super.attach(t);
    }

    @Override
    public void attach(@NonNull Context context, @NonNull LifecycleOwner lifecycleOwner) {
        super.attach(context, lifecycleOwner);
    }

    @Override
    public void attach(@NonNull Context context, @NonNull ViewModelProviderOwner viewModelProviderOwner) {
        super.attach(context, viewModelProviderOwner);
    }

    @Override
    public void dismiss() {
        // Only dismisses; the dialog is kept for the next showHint.
        LifeCycleDialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The reference is dropped without dismissing the dialog.
        this.loadingDialog = null;
    }

    @Override
    public void setCancelAble(boolean cancelAble) {
        this.cancelAble = cancelAble;
        LoadingDialog loadingDialog = this.loadingDialog;
        // An existing dialog takes the new setting at once.
        if (loadingDialog != null) {
            loadingDialog.setCancelable(cancelAble);
        }
    }

    @Override
    public void showHint(CharSequence message) {
        // Calls off the UI thread are posted to the main handler and rerun there.
        if (!AppUtil.isUIThread()) {
            AppUtil.getHandler().post(() -> showHint(message));
            return;
        }
        LoadingDialog loadingDialog = this.loadingDialog;
        // The dialog is created lazily, and again once its owner is destroyed, and needs both the
        // context and the owner still attached. Otherwise the call logs and returns without
        // showing anything.
        if (loadingDialog == null || dialogLifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            Context context = getContext();
            if (context == null) {
                RLog.e("the context was not attach");
                return;
            }
            LifecycleOwner lifecycleOwner = getLifecycleOwner();
            if (lifecycleOwner == null) {
                RLog.e("the owner was not attach");
                return;
            }
            Lifecycle lifecycle = lifecycleOwner.getLifecycle();
            loadingDialog = new LoadingDialog(context, lifecycle);
            this.loadingDialog = loadingDialog;
            this.dialogLifecycle = lifecycle;
            loadingDialog.setCancelable(cancelAble);
        }
        // The title is set on each call, including when an existing dialog is reused.
        loadingDialog.setTitle(message);
        // Off the UI thread, the whole call is posted to the main handler before the dialog is
        // created or titled.
        if (AppUtil.isUIThread()) {
            loadingDialog.show();
        } else {
            final LoadingDialog dialog = loadingDialog;
            AppUtil.getHandler().post(() -> {
                dialog.show();
            });
        }
    }

}
