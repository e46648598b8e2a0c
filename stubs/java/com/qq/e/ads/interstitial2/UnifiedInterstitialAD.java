// Stand-in for the GDT (Tencent Youlianghui) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.Map;

import stubs.ads.AdStandIn;

/** Loading fills; shown, the placeholder covers the activity until "×". Its eCPM is the fixed AdStandIn.GDT_ECPM. */
public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private DownloadConfirmListener downloadConfirmListener;
    private AdStandIn.Placeholder shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStandIn.post(() -> {
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        });
    }

    public void show(Activity activity) {
        shown = new AdStandIn.Placeholder(activity, "GDT", posId, new AdStandIn.Events() {
            @Override
            public void shown() {
                listener.onADOpened();
                listener.onADExposure();
            }

            @Override
            public void clicked() {
                listener.onADClicked();
                // Unlike GDT, which asks this listener only for app-download ads and passes a
                // scene and an info URL, this stub calls it on every click with 0 and an empty
                // string.
                if (downloadConfirmListener != null) {
                    downloadConfirmListener.onDownloadConfirm(activity, 0, "", new DownloadConfirmCallBack() {
                    });
                }
            }

            @Override
            public void closed() {
                listener.onADClosed();
            }
        });
        shown.showIn(activity);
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

    public void destroy() {
        if (shown != null && shown.getParent() instanceof ViewGroup) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
    }
}
