/*
 * Shows a modal dialog that asks the user to confirm a download and passes the choice to an SDK
 * callback. The constructor only stores the listener. onCreate inflates the layout, sizes it and
 * binds the two buttons. Each button calls the callback held by the listener and then dismisses
 * the dialog.
 */
package download;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cj.mobile.R;

import ad.core.AdConfig;

public class DownloadConfirmDialog extends Dialog {

    public LinearLayout container;

    public TextView cancelButton, confirmButton;

    public ConfirmDialogListener listener;

    public DownloadConfirmDialog(@NonNull Context context, ConfirmDialogListener listener) {
        super(context, R.style.CJStyle_Dialog);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cj_download_dialog);
        // Taps outside the dialog do not dismiss it, so the dialog normally ends through one of
        // the two buttons.
        setCanceledOnTouchOutside(false);

        // The width is set on this view's existing layout params before the dialog appears, so a
        // 1080-pixel screen gives 864 pixels.
        container = findViewById(R.id.ll);

        // 设置宽度
        container.getLayoutParams().width = (int) (AdConfig.screenWidth * 0.8);

        cancelButton = findViewById(R.id.tv_cencle);
        confirmButton = findViewById(R.id.tv_sure);

        // The listener must be a DownloadConfirmHelper.DialogListener, because both handlers cast
        // it to reach the callback.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DownloadConfirmHelper.DialogListener) listener).callback.onCancel();
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DownloadConfirmHelper.DialogListener) listener).callback.onConfirm();
                dismiss();
            }
        });
    }
}
