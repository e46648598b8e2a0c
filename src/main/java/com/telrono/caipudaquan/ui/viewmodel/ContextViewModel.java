/*
 * Base ViewModel that keeps a Context and a LifecycleOwner only through weak references set by
 * attach, so it does not keep them alive. The getters return null before attach, after the objects
 * are garbage collected, or after onCleared. Subclasses that override attach must call super, as
 * CallSuper requires, or the getters stay empty.
 */
package com.telrono.caipudaquan.ui.viewmodel;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import com.telrono.caipudaquan.utils.ReferenceUtil;

import java.lang.ref.WeakReference;

/**
 * 可获取Context的ViewModel
 *
 */
public class ContextViewModel extends ViewModel {
    private WeakReference<Context> contextReference;
    private WeakReference<LifecycleOwner> ownerReference;

    public ContextViewModel() {
    }

    @CallSuper
    protected <T extends Context & LifecycleOwner> void attach(@NonNull T t) {
        // One object that is both a Context and a LifecycleOwner fills both references.
        attach(t, t);
    }

    @CallSuper
    protected void attach(@NonNull Context context, @NonNull LifecycleOwner lifecycleOwner) {
        this.contextReference = new WeakReference<>(context);
        this.ownerReference = new WeakReference<>(lifecycleOwner);
    }

    @Nullable
    public Context getContext() {
        return ReferenceUtil.get(contextReference);
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return ReferenceUtil.get(ownerReference);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Each field is replaced by what ReferenceUtil.clear returns for it.
        this.contextReference = ReferenceUtil.clear(contextReference);
        this.ownerReference = ReferenceUtil.clear(ownerReference);
    }

}
