/*
 * Shows a loading dialog with a spinning icon over a mostly opaque background, which touches
 * outside the dialog do not dismiss.
 */
package app.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cj.mobile.R;

public class LoadingDialog extends Dialog {

    public ImageView loadingIcon;
    public View background;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.CJStyle_Dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cj_dialog_loading);
        setCanceledOnTouchOutside(false);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        background = findViewById(R.id.v_bg);
        // Alpha 230 of 255 leaves the background about 90 percent opaque.
        background.getBackground().setAlpha(230);
        // The rotation pivots on the icon's own centre, half its width and half its height.
        Animation rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        // A repeat count of 100 gives 101 turns of one second each, so the spin stops after about
        // 101 seconds if the dialog is still shown.
        rotateAnimation.setRepeatCount(100);
        loadingIcon.startAnimation(rotateAnimation);
    }
}
