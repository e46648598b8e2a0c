package com.telrono.caipudaquan.ui.viewmodel;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.bumptech.glide.RequestManager;
import com.telrono.caipudaquan.data.Recipe;
import com.telrono.caipudaquan.data.livedata.api.DailyRecipeLiveData;
import com.telrono.caipudaquan.ui.DailyRecipeDialog;
import com.telrono.caipudaquan.utils.HintAble;
import com.telrono.retrofit.bean.Resource;

public class DailyRecipeViewModel extends ViewModel {
    private DailyRecipeDialog dialog;
    private Lifecycle dialogLifecycle;
    private DailyRecipeLiveData data;

    private void showInternal(Context context, Lifecycle lifecycle, RequestManager requestManager, Recipe recipe) {
        // The dialog is built once per screen, and its recipe is set only then. Later recipes never
        // update an existing dialog.
        DailyRecipeDialog dialog = this.dialog;
        if (dialog == null || dialogLifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            dialog = new DailyRecipeDialog(context, lifecycle);
            this.dialog = dialog;
            this.dialogLifecycle = lifecycle;
            dialog.setRecipe(requestManager, recipe);
        }
        dialog.show();
    }


    public void show(LifecycleOwner owner, RequestManager requestManager, View view, @NonNull HintAble hintAble, @NonNull HintAble faildToast) {
        DailyRecipeLiveData liveData = this.data;
        hintAble.showHint("请稍候");
        // An observer is registered when none is alive. Its view, owner and hint objects are the
        // ones used for every later reload result.
        Observer<Resource<Recipe>> observer = (Resource<Recipe> resource) -> {
            hintAble.dismiss();
            // A null or non-strict result shows the failure hint instead of the dialog.
            if (resource == null || !resource.isStrictSuccessful()) {
                faildToast.showHint("暂无推荐");
                return;
            }
            //daily recipe
            showInternal(view.getContext(), owner.getLifecycle(), requestManager, resource.getData());
        };
        if (liveData == null) {
            liveData = new DailyRecipeLiveData();
            this.data = liveData;
            liveData.observe(owner, observer);
        } else {
            Resource<Recipe> value = liveData.getValue();
            Recipe recipe = value == null ? null : value.getData();
            if (recipe != null) {
                hintAble.dismiss();
                showInternal(view.getContext(), owner.getLifecycle(), requestManager, recipe);
            } else {
                // The waiting hint stays up until the observer dismisses it.
                if (!liveData.hasObservers()) {
                    liveData.observe(owner, observer);
                }
                liveData.reload(true);
            }
        }
    }
}
