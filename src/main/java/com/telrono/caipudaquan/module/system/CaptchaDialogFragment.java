/*
 * Shows a captcha image with a refresh button, a text field and a submit button. It shares a
 * CaptchaViewModel with its host activity, so the entered code is checked there and the result can
 * be read by whoever watches that view model. The dialog cannot be cancelled, so submit is the
 * only way out.
 */
package com.telrono.caipudaquan.module.system;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.telrono.caipudaquan.R;

public class CaptchaDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_captcha, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to requireActivity() rather than this fragment, so the host reads the same result
        // and the captcha outlives the dialog.
        CaptchaViewModel captchaViewModel = new ViewModelProvider(requireActivity()).get(CaptchaViewModel.class);
        ImageView captchaIconImage = view.findViewById(R.id.icon_image);
        captchaIconImage.setImageBitmap(captchaViewModel.getCaptchaImage());
        // Refresh asks the view model for an image again; the code later checked is whatever the
        // shared Captcha holds after that call.
        view.findViewById(R.id.refresh_btn).setOnClickListener(
                v ->
                        captchaIconImage.setImageBitmap(captchaViewModel.getCaptchaImage())
        );
        EditText captchaEditText = view.findViewById(R.id.captcha_edittext);
        view.findViewById(R.id.submit_btn).setOnClickListener(
                v -> {
                    // The check happens in the view model, which posts true or false to its
                    // LiveData.
                    captchaViewModel.setCaptchaResult(captchaEditText.getText().toString());
                    // dismissAllowingStateLoss avoids the exception a plain dismiss throws once
                    // the activity has saved its state.
                    this.dismissAllowingStateLoss();
                }
        );
        // Back presses and outside touches do nothing, so a result is only produced through
        // submit.
        setCancelable(false);
    }
}
