/*
 * ViewModel that shows and dismisses hints through a HintImpl built during attach and tied to the
 * attached owner's lifecycle. The helper is kept across later attaches until its lifecycle reaches
 * DESTROYED, and is then rebuilt. showHint, setCancelAble and dismiss do nothing before the first
 * attach or after onCleared. Every attach also stores the weak references kept by
 * ContextViewModel.
 */
package com.telrono.caipudaquan.ui.viewmodel;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.telrono.caipudaquan.provider.ViewModelProviderOwner;
import com.telrono.caipudaquan.utils.HintAble;
import com.telrono.caipudaquan.utils.HintImpl;

public class HintViewModel extends ContextViewModel implements HintAble, ViewModelProviderOwner.LifeViewModel {
    private HintImpl helper;
    private Lifecycle helperLifecycle;

    public HintViewModel() {
    }

    /**
     * Overload for an object that is both the Context and the owner, with an optional target view.
     */
    public <T extends Context & LifecycleOwner> void attach(@NonNull T t, @Nullable View target) {
        attach(t, t, target);
    }

    @Override
    public void attach(@NonNull Context context, @NonNull LifecycleOwner lifecycleOwner) {
        super.attach(context, lifecycleOwner);
        // The first attach creates the helper, and an attach after its owner is destroyed creates
        // it again. Other attaches update the references but keep the helper's context, lifecycle
        // and target.
        if (helper == null || helperLifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            this.helperLifecycle = lifecycleOwner.getLifecycle();
            this.helper = new HintImpl(context, lifecycleOwner.getLifecycle(), null);
        }
    }

    public void attach(@NonNull Context context, @NonNull LifecycleOwner lifecycleOwner, @Nullable View target) {
        super.attach(context, lifecycleOwner);
        // The target view is used only when a new helper is built; a different target passed while
        // the helper is alive has no effect.
        if (helper == null || helperLifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            this.helperLifecycle = lifecycleOwner.getLifecycle();
            this.helper = new HintImpl(context, lifecycleOwner.getLifecycle(), target);
        }
    }

    @Override
    public void attach(@NonNull Context context, @NonNull ViewModelProviderOwner viewModelProviderOwner) {
        // Here the provider owner serves both as the LifecycleOwner for the weak reference and as
        // the source of the helper's lifecycle.
        super.attach(context, viewModelProviderOwner);
        if (helper == null || helperLifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            this.helperLifecycle = viewModelProviderOwner.getLifecycle();
            this.helper = new HintImpl(context, viewModelProviderOwner.getLifecycle(), null);
        }
    }

    @Override
    public void dismiss() {
        HintImpl impl = helper;
        if (impl != null) {
            impl.dismiss();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // helperLifecycle is not reset, but the null helper alone makes the next attach build a
        // new one.
        helper = null;
    }

    @Override
    public void setCancelAble(boolean cancelAble) {
        if (helper != null) {
            helper.setCancelAble(cancelAble);
        }
    }

    @Override
    public void showHint(CharSequence message) {
        if (helper != null) {
            helper.showHint(message);
        }
    }

}
