/*
 * Calls dismiss on its DisMissAble each time the observed lifecycle reaches ON_STOP, and removes
 * itself from that lifecycle on ON_DESTROY.
 */
package com.telrono.caipudaquan.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public class AutoDismissObserver implements GenericLifecycleObserver {

    private final DisMissAble closeable;

    public AutoDismissObserver(DisMissAble closeable) {
        this.closeable = closeable;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
        // ON_STOP can arrive more than once in a lifecycle, so dismiss may be called repeatedly.
        if (event == Lifecycle.Event.ON_STOP) {
            closeable.dismiss();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            owner.getLifecycle().removeObserver(this);
        }
    }
}
