/*
 * A dialog that observes a Lifecycle passed at construction: it dismisses itself on ON_PAUSE and
 * unregisters itself on ON_DESTROY. The lifecycle must be non-null, since each constructor
 * registers with it right away.
 */
package com.telrono.caipudaquan.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public class LifeCycleDialog extends AppCompatDialog implements LifecycleObserver {

    protected LifeCycleDialog(@NonNull Context context, int themeResId, Lifecycle lifecycle) {
        super(context, themeResId);
        registerToLifeCycle(lifecycle);
    }

    protected LifeCycleDialog(@NonNull Context context, Lifecycle lifecycle) {
        super(context);
        registerToLifeCycle(lifecycle);
    }

    protected LifeCycleDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener, Lifecycle lifecycle) {
        super(context, cancelable, cancelListener);
        registerToLifeCycle(lifecycle);
    }

    private void registerToLifeCycle(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
    }

    @Override
    public void dismiss() {
        Window window = getWindow();
        // Dismisses only while the decor view is still attached to a window, so a call after the
        // window is gone, as from a pause, does nothing.
        if (window != null && window.getDecorView().getParent() != null) {
            super.dismiss();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        // Removes this dialog from the owner's lifecycle so the destroyed owner no longer holds it
        // as an observer.
        owner.getLifecycle().removeObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onStop(LifecycleOwner owner) {
        this.dismiss();
    }

}
