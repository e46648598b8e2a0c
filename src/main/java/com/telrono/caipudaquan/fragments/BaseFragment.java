/*
 * Base fragment that sends creation through onCreated, passing the saved state or, on first
 * creation, the fragment arguments. When the user-visible hint changes, it moves its lifecycle to
 * resumed or paused. It also forwards activity-for-result requests to the parent fragment when
 * there is one.
 */
package com.telrono.caipudaquan.fragments;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.telrono.caipudaquan.provider.ViewModelProviderOwner;

public abstract class BaseFragment extends ViewModelProviderOwner.FragmentOwner {


    /**
     * Called from every onCreate with savedInstanceState if present, else with getArguments(),
     * which can also be null.
     */
    protected abstract void onCreated(@Nullable Bundle savedInstanceState);

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The event is only sent while the fragment is added and visible. The cast assumes
        // getLifecycle() returns a LifecycleRegistry.
        if (isAdded() && isVisible()) {
            LifecycleRegistry registry = (LifecycleRegistry) getLifecycle();
            registry.handleLifecycleEvent(
                    isVisibleToUser ? Lifecycle.Event.ON_RESUME : Lifecycle.Event.ON_PAUSE);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            // Starting from the parent means the parent fragment's onActivityResult receives the
            // result instead of this one.
            parentFragment.startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getArguments();
        }
        onCreated(bundle);
    }
}
