// Stand-in for the GDT (Tencent Youlianghui) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.Map;

import stubs.ads.AdStandIn;

/**
 * loadAD() fills this view with a placeholder; it reports exposure when on screen, "×" closes it. Its eCPM is
 * the fixed AdStandIn.GDT_ECPM: the SDK takes no price.
 */
public class UnifiedBannerView extends FrameLayout {
    private final Activity activity;
    private final String posId;
    private final UnifiedBannerADListener listener;
    private DownloadConfirmListener downloadConfirmListener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStandIn.post(() -> {
            removeAllViews();
            addView(new AdStandIn.Placeholder(activity, "GDT", posId, new AdStandIn.Events() {
                @Override
                public void shown() {
                    listener.onADExposure();
                }

                @Override
                public void clicked() {
                    listener.onADClicked();
                    if (downloadConfirmListener != null) {
                        downloadConfirmListener.onDownloadConfirm(activity, 0, "", new DownloadConfirmCallBack() {
                        });
                    }
                }

                @Override
                public void closed() {
                    listener.onADClosed();
                }
            }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            listener.onADReceive();
        });
    }

    public void setRefresh(int seconds) {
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
        removeAllViews();
    }
}
