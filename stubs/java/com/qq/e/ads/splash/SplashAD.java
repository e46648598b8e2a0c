// Stand-in for the GDT (Tencent Youlianghui) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.qq.e.ads.splash;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.Map;

import stubs.ads.AdStandIn;

/**
 * Fetching fills; shown, the placeholder counts down (AdStandIn.SPLASH_MILLIS) and dismisses, "×" skips. Its
 * eCPM is the fixed AdStandIn.GDT_ECPM: the SDK takes no price.
 */
public class SplashAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private DownloadConfirmListener downloadConfirmListener;

    /**
     * fetchDelay is ignored: GDT uses it as the fetch timeout, while this stub never times out and
     * always loads.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        AdStandIn.post(() -> listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000));
    }

    public void fetchAndShowIn(ViewGroup container) {
        AdStandIn.post(() -> {
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            showAd(container);
        });
    }

    public void showAd(ViewGroup container) {
        new AdStandIn.Placeholder(container.getContext(), "GDT", posId, new AdStandIn.Events() {
            @Override
            public void shown() {
                listener.onADPresent();
                listener.onADExposure();
            }

            @Override
            public void clicked() {
                listener.onADClicked();
                Activity activity = AdStandIn.activityOf(container.getContext());
                // GDT asks this listener only for app-download ads; here it runs on every click
                // with an Activity, passing 0 and "".
                if (downloadConfirmListener != null && activity != null) {
                    downloadConfirmListener.onDownloadConfirm(activity, 0, "", new DownloadConfirmCallBack() {
                    });
                }
            }

            @Override
            public void closed() {
                listener.onADDismissed();
            }
        }).countdown(AdStandIn.SPLASH_MILLIS).showIn(container);
    }

    public int getECPM() {
        return AdStandIn.GDT_ECPM;
    }

    public void sendWinNotification(Map<String, Object> info) {
    }

    public void sendLossNotification(Map<String, Object> info) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }
}
