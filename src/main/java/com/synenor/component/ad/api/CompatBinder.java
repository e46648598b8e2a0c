/*
 * Wraps an optional binder. Most callbacks run the base behaviour first and then the delegate.
 * onAdError runs the other way round, so the delegate sees the error before the base unbinds.
 * onAdClick, findAdFrame and job take the delegate's answer, falling back to the base only when
 * there is no delegate or, for findAdFrame, when the delegate finds no frame. serviceNotFound is
 * not overridden, but it goes through noAd, so the delegate hears of it too.
 */
package com.synenor.component.ad.api;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.synenor.component.ad.bean.Ad;

public
class CompatBinder extends AdBinder {

    private AdBinder delegate;

    public CompatBinder(AdBinder delegate) {
        this.delegate = delegate;
    }

    @Nullable
    @Override
    public FrameLayout findAdFrame(@NonNull Activity activity, @NonNull Ad ad) {
        FrameLayout adFrame = null;
        if (delegate != null) {
            adFrame = delegate.findAdFrame(activity, ad);
        }
        // A delegate frame wins; otherwise the layout's R.id.ad_frame is used.
        if (adFrame == null) {
            adFrame = super.findAdFrame(activity, ad);
        }
        return adFrame;
    }

    @Override
    public void onAdShow(View ad, View frame) {
        super.onAdShow(ad, frame);
        if (delegate != null) {
            delegate.onAdShow(ad, frame);
        }
    }

    @Override
    public void onAdReady(View id) {
        super.onAdReady(id);
        if (delegate != null) {
            delegate.onAdReady(id);
        }
    }

    @Override
    public void onAdClose(View id, View frame) {
        super.onAdClose(id, frame);
        if (delegate != null) {
            delegate.onAdClose(id, frame);
        }
    }

    @Override
    public void onAdError(View id, View frame, String error) {
        if (delegate != null) {
            delegate.onAdError(id, frame, error);
        }
        // Last, because the base implementation unbinds and ends the rotation.
        super.onAdError(id, frame, error);

    }

    @Override
    public void onAdPreLoad(View id) {
        super.onAdPreLoad(id);
        if (delegate != null) {
            delegate.onAdPreLoad(id);
        }

    }

    @Override
    public boolean onAdClick(Ad ad) {
        if (delegate != null) {
            return delegate.onAdClick(ad);
        }
        return super.onAdClick(ad);
    }

    @Override
    public void onLog(String log) {
        super.onLog(log);
        if (delegate != null) {
            delegate.onLog(log);
        }
    }

    @Override
    public void noAd() {
        super.noAd();
        if (delegate != null) {
            delegate.noAd();
        }
    }

    @Override
    public Runnable job() {
        return (delegate != null) ? delegate.job() : AdListener.NO_OP;
    }

}
