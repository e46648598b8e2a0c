/*
 * Picks one hint display at construction and forwards every HintAble call to it. A target View
 * gives a Snackbar on that view; otherwise a non-null Context gives a Toast. When both are null no
 * delegate exists and every call does nothing. A non-null Lifecycle gets an AutoDismissObserver
 * attached that holds this instance.
 */
package com.telrono.caipudaquan.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.snackbar.Snackbar;

@SuppressWarnings("NullableProblems")
public final class HintImpl implements HintAble, DisMissAble {

    private HintAble delegate;

    /**
     * Registers the lifecycle observer before choosing the delegate; the Snackbar wins over the
     * Toast whenever a target view is given.
     */
    public HintImpl(Context context, @Nullable Lifecycle lifecycle, @Nullable View target) {
        if (lifecycle != null) {
            registerProvider(lifecycle);
        }
        if (target != null) {
            delegate = new SnackImpl(target);
        } else if (context != null) {
            delegate = new ToastImpl(context);
        }
    }

    private void registerProvider(Lifecycle lifecycle) {
        // The observer holds a reference to this instance, so it stays reachable for as long as
        // the lifecycle keeps its observers.
        lifecycle.addObserver(new AutoDismissObserver(this));
    }

    @Override
    public void showHint(CharSequence hint) {
        if (delegate != null) {
            delegate.showHint(hint);
        }
    }

    @Override
    public void setCancelAble(boolean enable) {
        if (delegate != null) {
            delegate.setCancelAble(enable);
        }
    }

    @Override
    public void dismiss() {
        if (delegate != null) {
            delegate.dismiss();
        }
    }

    class SnackImpl implements HintAble {

        private final Snackbar mSnack;

        SnackImpl(View targetView) {
            // The Snackbar is created once with no text and reused, so each showHint replaces its
            // text and shows it again.
            mSnack = Snackbar.make(targetView, null, Snackbar.LENGTH_LONG);
        }

        @Override
        public void showHint(CharSequence hint) {
            mSnack.setText(hint);
            mSnack.show();
        }

        @Override
        public void dismiss() {
            mSnack.dismiss();
        }

        /**
         * Ignored: the Snackbar always uses LENGTH_LONG and has no cancelable setting here.
         */
        @Override
        public void setCancelAble(boolean enable) {

        }
    }

    class ToastImpl implements HintAble {

        private final Toast mToast;

        @SuppressLint("ShowToast")
        ToastImpl(Context context) {
            // A single Toast created with empty text is reused, so a new hint replaces the text of
            // the current one.
            mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }

        @Override
        public void showHint(CharSequence hint) {
            mToast.setText(hint);
            mToast.show();
        }

        @Override
        public void dismiss() {
            mToast.cancel();
        }

        @Override
        public void setCancelAble(boolean enable) {

        }
    }
}
