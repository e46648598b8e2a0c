/*
 * Dialog for editing the user's nickname. When it is shown, it fills the name field with the
 * current user's name, or leaves it empty for a guest, and styles the submit button with a shadow
 * background. Submit dismisses the dialog and sends only the name to updateUserInfo. The local
 * nickname is updated through UserManager only after the server reports success. Loading and error
 * hints come from the parent provider owner, not from the dialog itself.
 */
package com.telrono.caipudaquan.fragments.more;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.data.realm.User;
import com.telrono.caipudaquan.data.realm.UserManager;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.caipudaquan.provider.AppContext;
import com.telrono.caipudaquan.provider.ViewModelProviderOwner;
import com.telrono.caipudaquan.provider.request.LifeTransformer;
import com.telrono.caipudaquan.utils.HintAble;
import com.telrono.caipudaquan.utils.ShadowBgHelper;
import com.telrono.retrofit.bean.Resource;

/**
 * 更新用户名的进入框
 */
public class UpdateUserNameDialogFragment extends ViewModelProviderOwner.DialogFragmentOwner {
    /**
     * Shows the parent's loading hint, then sends the name with the other two fields null.
     * onErrorReturn turns request failures into a response, so failures normally reach the first
     * lambda. The loading hint is dismissed on both paths.
     */
    private void submitName(String name) {
        HintAble loadingAble = getParentProviderOwner().getLoadingAble();
        loadingAble.showHint("请稍候");

        AppContext.getInstance().getApiProvider()
                .get(ApiSource.class)
                .updateUserInfo(name, null,
                        null)
                .compose(LifeTransformer.bind(this))
                .onErrorReturn(ApiProvider.errorReturn())
                .compose(ApiProvider.requestSchedulers())
                .subscribe(response -> {
                    loadingAble.dismiss();
                    // On failure, the server's message is shown through the parent's hint helper,
                    // and the local name is left unchanged.
                    if (response.isSuccessful()) {
                        UserManager.updateNickName(name);
                    } else {
                        getParentProviderOwner().getHintAble().showHint(response.getMessage());
                    }

                }, throwable -> {
                    loadingAble.dismiss();
                    throwable.printStackTrace();
                });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {// 更新昵称
        final Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog_Name);
        builder.setView(R.layout.dialog_update_name);
        final AlertDialog dialog = builder.create();
        // The dialog's child views are looked up in the show listener, where the layout set on the
        // builder has been installed.
        dialog.setOnShowListener(di -> {
            User user = AppContext.getInstance().getUserRepository().getValue();
            final TextView nameEdit = dialog.findViewById(R.id.name_edit);
            // A guest gets an empty field instead of a name.
            nameEdit.setText(UserManager.isGuide(user) ? null : user.getName());

            dialog.findViewById(R.id.close_button)
                    .setOnClickListener(v -> di.cancel());
            View submitButton = dialog.findViewById(R.id.submit_button);
            // Styling and the submit listener are applied only when the layout contains a submit
            // button.
            if (submitButton != null) {
                Drawable shadowBg = ShadowBgHelper.generateBackgroundWithShadow(submitButton,
                        R.dimen.accent_shadow_radius,
                        R.color.main_color,
                        R.dimen.accent_shadow_corner_radius,
                        R.color.accent_shadow,
                        R.dimen.accent_shadow_elevation,
                        Gravity.BOTTOM);
                ViewCompat.setBackground(submitButton, shadowBg);
                submitButton.setOnClickListener(v -> {
                    // The dialog is dismissed before the request starts, so its views are not
                    // touched after the text is read.
                    di.dismiss();
                    submitName(nameEdit.getText().toString());
                });
            }
        });
        // Create the AlertDialog object and return it
        return dialog;
    }
}
