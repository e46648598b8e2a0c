/*
 * Shows ads of one platform and type in a frame and receives the Activity's lifecycle events.
 */
package com.synenor.component.ad.api;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.GenericLifecycleObserver;

import com.synenor.component.ad.bean.Ad;

public
interface AdViewProvider extends GenericLifecycleObserver {
    /**
     * A null return makes the dispatcher drop this ad and try the next one.
     */
    View showAd(Activity activity, @NonNull FrameLayout frame, Ad ad, @NonNull AdBinder binder);


    /**
     * Called before a rotation with the ad and view shown last.
     */
    void onAdInValid(Ad ad, View factory);
}
