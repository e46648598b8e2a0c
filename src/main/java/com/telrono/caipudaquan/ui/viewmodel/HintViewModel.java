package com.telrono.caipudaquan.ui.viewmodel;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.telrono.caipudaquan.provider.ViewModelProviderOwner;
import com.telrono.caipudaquan.utils.HintAble;
import com.telrono.caipudaquan.utils.HintImpl;

public class HintViewModel extends ContextViewModel implements HintAble, ViewModelProviderOwner.LifeViewModel {
    private HintImpl helper;

    public HintViewModel() {
    }

    /**
     * target may be null.
     */
    public <T extends Context & LifecycleOwner> void attach(@NonNull T t, @Nullable View target) {
        attach(t, t, target);
    }

    @Override
    public void attach(@NonNull Context context, @NonNull LifecycleOwner lifecycleOwner) {
        super.attach(context, lifecycleOwner);
        // Only the first attach creates the helper. Later attaches update the references but keep
        // the first helper's context, lifecycle and target.
        if (helper == null) {
            this.helper = new HintImpl(context, lifecycleOwner.getLifecycle(), null);
        }
    }

    public void attach(@NonNull Context context, @NonNull LifecycleOwner lifecycleOwner, @Nullable View target) {
        super.attach(context, lifecycleOwner);
        if (helper == null) {
            this.helper = new HintImpl(context, lifecycleOwner.getLifecycle(), target);
        }
    }

    @Override
    public void attach(@NonNull Context context, @NonNull ViewModelProviderOwner viewModelProviderOwner) {
        super.attach(context, viewModelProviderOwner);
        if (helper == null) {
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
        // After clearing, showHint, dismiss and setCancelAble do nothing.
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
        // Calls made before any attach are ignored.
        if (helper != null) {
            helper.showHint(message);
        }
    }

}
