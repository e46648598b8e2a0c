/*
 * Default ad listener. It shows the frame when an ad shows and hides it on close or error. An
 * error also runs the installed UnBinder, which tears down the rotation. It looks up the frame by
 * R.id.ad_frame and resolves services with the thread's context class loader.
 */
package com.synenor.component.ad.api;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.synenor.component.R;
import com.synenor.component.ad.bean.Ad;

public
class AdBinder implements AdListener {
    /**
     * Routes a missing service to noAd, so subclasses that only handle noAd cover both cases.
     */
    public void serviceNotFound() {
        noAd();
    }

    @Nullable
    @Override
    public FrameLayout findAdFrame(@NonNull Activity activity, @NonNull Ad ad) {
        // Null when the layout has no ad_frame view; the dispatcher then skips the ad.
        return activity.findViewById(R.id.ad_frame);
    }

    @Override
    public void onAdShow(View ad, View frame) {
        if (null != frame) {
            frame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdReady(View id) {
        if (null != id) {
            id.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdClose(View id, View frame) {
        if (null != frame) {
            frame.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdError(View id, View frame, String error) {
        if (null != frame) {
            frame.setVisibility(View.GONE);
        }
        // Null until the dispatcher or NO_AD has installed an unbinder.
        if (null != unBinder) {
            unBinder.unbind();
        }
    }

    @Override
    public void onAdPreLoad(View id) {
        if (null != id) {
            id.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onAdClick(Ad ad) {
        return false;
    }

    @Override
    public void onLog(String log) {

    }

    @Override
    public String getString(String key) {
        return null;
    }

    @Override
    public void noAd() {

    }

    @Override
    public Runnable job() {
        return NO_OP;
    }

    private UnBinder unBinder;

    /**
     * Final so the dispatcher's stored unbinder is the one getUnBinder returns.
     */
    public final void setUnBinder(UnBinder unBinder) {
        this.unBinder = unBinder;
    }

    @Override
    public final UnBinder getUnBinder() {
        return unBinder;
    }

    @Override
    public ClassLoader getClassLoader() {
        // Passed to the service lookup in dispatchAd.
        return Thread.currentThread().getContextClassLoader();
    }
}
