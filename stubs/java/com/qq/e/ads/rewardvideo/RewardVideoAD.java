// Stand-in for the GDT (Tencent Youlianghui) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import stubs.ads.AdStandIn;

/**
 * The "video" covers the activity for AdStandIn.VIDEO_MILLIS; played to its end it rewards, "×" closes early.
 * Its eCPM is the fixed AdStandIn.GDT_ECPM: the SDK takes no price.
 */
public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private DownloadConfirmListener downloadConfirmListener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStandIn.post(() -> {
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        Activity activity = AdStandIn.activityOf(context);
        if (activity == null) {
            AdStandIn.post(() -> listener.onError(new AdError(4014, "showAD needs an Activity context")));
            return;
        }
        new AdStandIn.Placeholder(activity, "GDT", posId, new AdStandIn.Events() {
            @Override
            public void shown() {
                listener.onADShow();
                listener.onADExpose();
            }

            @Override
            public void clicked() {
                listener.onADClick();
                // Unlike GDT, which asks this listener only for app-download ads and passes a
                // scene and an info URL, this stub calls it on every click with 0 and "".
                if (downloadConfirmListener != null) {
                    downloadConfirmListener.onDownloadConfirm(activity, 0, "", new DownloadConfirmCallBack() {
                    });
                }
            }

            @Override
            public void completed() {
                listener.onVideoComplete();
                Map<String, Object> reward = new HashMap<>();
                reward.put("transId", posId + "-" + System.currentTimeMillis());
                listener.onReward(reward);
            }

            @Override
            public void closed() {
                listener.onADClose();
            }
        }).countdown(AdStandIn.VIDEO_MILLIS).showIn(activity);
    }

    public int getECPM() {
        return AdStandIn.GDT_ECPM;
    }

    /**
     * Empty: nothing is reported, unlike GDT, which sends the bidding result.
     */
    public void sendWinNotification(Map<String, Object> info) {
    }

    public void sendLossNotification(Map<String, Object> info) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }
}
