/*
 * Adds owner tracking to MutableLiveData so subclasses learn when the last owner that observed it
 * is destroyed. observe records each owner in a map and attaches one shared lifecycle observer to
 * it. On ON_DESTROY, that observer removes the owner and calls onDestroy once the map becomes
 * empty.
 */
package com.telrono.caipudaquan.data.livedata;

import android.annotation.SuppressLint;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.arch.core.internal.FastSafeIterableMap;
import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * 带有生命周期管理的 live data
 * @param <T> 数据类型
 */
@SuppressLint("RestrictedApi")
public abstract class AbstractLifeData<T> extends MutableLiveData<T> {

    private final SafeIterableMap<LifecycleOwner, AutoDestroyObserver> activeOwner = new FastSafeIterableMap<>();
    private final AutoDestroyObserver destroyObserver = new AutoDestroyObserver();

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, observer);
        // putIfAbsent returns the existing entry for an owner already seen, so an owner observing
        // several times gets the lifecycle observer added only once.
        AutoDestroyObserver observer1 = activeOwner.putIfAbsent(owner, destroyObserver);
        if (observer1 != null) {
            return;
        }
        Lifecycle lifecycle = owner.getLifecycle();
        lifecycle.addObserver(destroyObserver);
    }

    private void destroy(LifecycleOwner owner) {
        activeOwner.remove(owner);
        if (!hasActiveOwner()) {
            // Receives the owner whose destruction emptied the map; while other owners remain, it
            // is not called.
            onDestroy(owner);
        }
    }

    public final boolean hasActiveOwner() {
        return activeOwner.size() != 0;
    }

    public abstract void onDestroy(LifecycleOwner owner);

    @Keep
    public final class AutoDestroyObserver implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void dispatchDestroyEvent(LifecycleOwner owner) {
            destroy(owner);
        }
    }
}
