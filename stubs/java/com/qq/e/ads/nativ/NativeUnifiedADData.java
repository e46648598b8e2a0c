// Stand-in for the GDT (Tencent Youlianghui) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.List;
import java.util.Map;

import stubs.ads.AdStandIn;

/**
 * bindAdToView puts a placeholder under the container's views: it reports exposure when on screen and clicks;
 * the bound media "plays" from exposure for AdStandIn.VIDEO_MILLIS. eCPM: the fixed AdStandIn.GDT_ECPM.
 */
public class NativeUnifiedADData {
    private final String posId;
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private DownloadConfirmListener downloadConfirmListener;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    /**
     * GDT makes the listed clickViews respond to clicks; this stub ignores both lists, and the
     * placeholder it adds beneath the container's children reports the clicks.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickViews, List<View> customClickViews) {
        container.addView(new AdStandIn.Placeholder(context, "GDT", posId, new AdStandIn.Events() {
            @Override
            public void shown() {
                if (eventListener != null) eventListener.onADExposed();
                if (mediaListener != null) {
                    NativeADMediaListener media = mediaListener;
                    media.onVideoInit();
                    media.onVideoLoaded((int) AdStandIn.VIDEO_MILLIS);
                    media.onVideoReady();
                    media.onVideoStart();
                    AdStandIn.postDelayed(media::onVideoCompleted, AdStandIn.VIDEO_MILLIS);
                }
            }

            @Override
            public void clicked() {
                if (eventListener != null) eventListener.onADClicked();
                if (downloadConfirmListener != null && AdStandIn.activityOf(context) != null) {
                    downloadConfirmListener.onDownloadConfirm(AdStandIn.activityOf(context), 0, "",
                            new DownloadConfirmCallBack() {
                            });
                }
            }
        }), 0, params != null ? params : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * No video plays in the MediaView as with GDT: the stub ignores mediaView and option and keeps
     * only the listener for the shown() sequence.
     */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        mediaListener = listener;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public int getECPM() {
        return AdStandIn.GDT_ECPM;
    }

    public void sendWinNotification(Map<String, Object> info) {
    }

    public void sendLossNotification(Map<String, Object> info) {
    }

    public void destroy() {
        eventListener = null;
        mediaListener = null;
    }
}
