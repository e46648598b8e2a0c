/*
 * Receives rewarded video callbacks from the Ym SDK for one slot and forwards them to the
 * mediation callback and the VideoAdListener. Three flags on the shared YmRewardSlot keep events
 * from repeating: hasLoaded for the load outcome, closed for the close event and completed for the
 * reward result. Load success and the show and click reports carry a price of 0 and use slotId as
 * the ad code.
 */
package ad.mediation;

import android.content.Context;

import com.wxcjym.YmLoadManager;

import ad.core.AdConfig;
import ad.core.AdHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ads.callback.VideoAdListener;
import app.ad.AdUtils;
import app.text.StringHelper;

public class RewardAdCallback implements YmLoadManager.RewardAdListener {
    public final YmRewardSlot slot;
    public final String slotId;
    public final String requestId;
    public final AdLoadCallback callback;
    public final Context context;
    public final String tag;
    public final VideoAdListener listener;

    public RewardAdCallback(YmRewardSlot slot, String slotId, String requestId, AdLoadCallback result, Context context, String tag, VideoAdListener listener) {
        this.slot = slot;
        this.slotId = slotId;
        this.requestId = requestId;
        this.callback = result;
        this.context = context;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void A() {
        // closed is set only when a listener is present, so without one the check runs again on
        // each call.
        if (!slot.closed && listener != null) {
            listener.onClose();
            slot.closed = true;
        }
    }

    @Override
    public void F(String message) {
        // hasLoaded is shared with d, so only the first of load success or failure is reported and
        // forwarded.
        if (slot.hasLoaded) {
            return;
        }
        slot.hasLoaded = true;
        AdReporter.reportError("ym", slotId, requestId, message);
        // When slot.errorCalling is set, the failure is still reported and passed on; only the
        // debug log is skipped.
        if (!slot.errorCalling) {
            AdUtils.logDebug(slot.requestTag, StringHelper
                    .newBuilder("ym-").append(slotId).append("-").append(message).toString());
        }

        if (callback != null) {
            callback.onError("ym", slotId);
        }
    }

    @Override
    public void O(String info, int code) {
        AdReporter.reportShow(context, tag, "ym", slotId, 0, 0, slotId, requestId);
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void P() {

    }

    @Override
    public void Q(String info) {
        AdReporter.reportClick(context, tag, "ym", slotId, 0, 0, slotId, requestId);
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void R(int code) {
        if (slot.completed) {
            return;
        }
        // The result is keyed by slotId plus the sign key, and containHb decides whether the
        // hongbao or the plain reward amount is sent.
        VideoAdResult video = new VideoAdResult(slotId + AdConfig.getSignKey());
        video.setPlatform("ym");
        video.setHb(slot.containHb);
        if (slot.containHb) {
            video.setReward(slot.hongbao);
        } else {
            video.setReward(slot.reward);
        }
        // completed is set after the submit, so a later repeat call returns early and no second
        // result is submitted.
        AdHelper.submitResult(context, video, tag, requestId, slot.errorCalling);
        slot.completed = true;
        if (listener != null) {
            if (AdConfig.debug) {
                AdUtils.logDebug("play", "ym on data");
            }
            listener.onResult(video.toString());
        }
    }

    @Override
    public void d(String info, int code) {
        if (slot.hasLoaded) {
            return;
        }
        slot.hasLoaded = true;

        AdReporter.reportLoaded("ym", 0, 0, slotId, requestId);
        if (callback != null) {
            callback.onSuccess("ym", slotId, 0);
        }
    }

    @Override
    public void onAdSkip(String info) {
        if (listener != null) {
            listener.onSkip();
        }
    }
}
