/*
 * Ties an ad load to the hosting screen's lifecycle so that the binder's follow-up job() runs only
 * while the screen is resumed. wrap loads the ad through a CompatBinder. When the ad pre-loads, a
 * SplashLifeObserver is attached to the nearest LifecycleOwner in the container's context chain.
 * That observer and the ad callbacks send Messages to one main-looper WeakHandler, whose callback
 * keeps a canJump flag and posts listener.job() when allowed. On ON_DESTROY the observer also
 * unbinds the ad.
 */
package com.telrono.caipudaquan.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.synenor.component.ad.AdLoader;
import com.synenor.component.ad.api.AdBinder;
import com.synenor.component.ad.api.CompatBinder;
import com.synenor.component.ad.api.UnBinder;
import com.telrono.core.toolbox.AppUtil;
import com.telrono.core.toolbox.RLog;
import com.telrono.core.toolbox.WeakHandler;

public class SplashLifeObserver implements LifecycleEventObserver {

    private final WeakHandler adHandler;
    private final AdBinder listener;

    private SplashLifeObserver(WeakHandler adHandler, AdBinder listener) {
        this.adHandler = adHandler;
        this.listener = listener;
    }

    public static UnBinder wrap(AdLoader adLoader, AdBinder listener, View container) {
        // canJump is the single flag shared by lifecycle and close messages. ON_RESUME sets it and
        // ON_PAUSE clears it. Any other message, such as the close's ON_STOP, posts job() when the
        // flag is set and sets it otherwise. For example, if the ad closes while paused, the flag
        // becomes true, so the next ON_RESUME finds it already set, falls to the third branch and
        // posts job().
        WeakHandler adHandler = new WeakHandler(Looper.getMainLooper(), new Handler.Callback() {
            boolean canJump;

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.obj == Lifecycle.Event.ON_RESUME && !canJump) {
                    canJump = true;
                } else if (msg.obj == Lifecycle.Event.ON_PAUSE) {
                    canJump = false;
                } else if (canJump) {
                    AppUtil.getHandler().post(listener.job());
                } else {
                    canJump = true;
                }
                return true;
            }
        });
        // The UnBinder goes back to the caller, while onStateChanged unbinds through
        // listener.getUnBinder().
        final UnBinder unBinder = adLoader.loadAd(new CompatBinder(listener) {
            @Override
            public void onAdPreLoad(View container) {
                if (RLog.isDebug) RLog.d("-ad-onAdPreLoad");
                if (container != null) {
                    attach(container.getContext());
                }
            }

            @Override
            public void noAd() {
                listener.noAd();
            }

            @Override
            public void serviceNotFound() {
                listener.serviceNotFound();
            }

            @Override
            public void onAdError(View ad, View container, String msg) {
                if (RLog.isDebug) RLog.d("-ad-onAdError:", msg);
                listener.onAdError(ad, container, msg);
                // After forwarding the error, schedules the binder's job() on adHandler 3000 ms
                // later.
                adHandler.postDelayed(job(), 3000);
            }

            @Override
            public void onAdClose(View ad, View container) {
                if (RLog.isDebug) RLog.d("-ad-onAdClose");
                Message message = Message.obtain();
                message.obj = Lifecycle.Event.ON_STOP;
                adHandler.sendMessage(message);
            }

            // Unwraps ContextWrapper base contexts until it finds a LifecycleOwner. If none is
            // found, no observer is added, so lifecycle events never reach the handler.
            private void attach(Context context) {
                if (context instanceof LifecycleOwner) {
                    ((LifecycleOwner) context).getLifecycle().addObserver(
                            new SplashLifeObserver(adHandler, listener));
                } else if (context instanceof ContextWrapper) {
                    attach(((ContextWrapper) context).getBaseContext());
                }
            }
        });
        return unBinder;
    }

    @Override
    public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        Message message;
        if (event == Lifecycle.Event.ON_RESUME) {
            message = Message.obtain();
            message.obj = Lifecycle.Event.ON_RESUME;
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            message = Message.obtain();
            message.obj = Lifecycle.Event.ON_PAUSE;
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            message = Message.obtain();
            message.obj = Lifecycle.Event.ON_DESTROY;
            UnBinder unBinder = listener.getUnBinder();
            if (unBinder != null) {
                unBinder.unbind();
            }
        } else {
            return;
        }
        RLog.e(SplashLifeObserver.class.getCanonicalName(), "_", event.name());
        adHandler.sendMessage(message);
    }
}
