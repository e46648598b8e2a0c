// Stand-in for the CSJ (Pangle) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import stubs.ads.AdStandIn;

/**
 * render() reports the placeholder rendered; it reports shown when it is put on screen, clicked when clicked; its
 * "×" is the dislike button (the dislike callback gets a selection, or the custom dislike dialog is shown).
 */
public class TTNativeExpressAd {
    private final AdStandIn.Placeholder view;
    private ExpressAdInteractionListener expressListener;
    private AdInteractionListener interactionListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private Dialog dislikeDialog;

    TTNativeExpressAd(Context context, String codeId) {
        view = new AdStandIn.Placeholder(context, "CSJ", codeId, new AdStandIn.Events() {
            @Override
            public void shown() {
                if (expressListener != null) expressListener.onAdShow(view, getInteractionType());
                if (interactionListener != null) interactionListener.onAdShow(view, getInteractionType());
            }

            @Override
            public void clicked() {
                if (expressListener != null) expressListener.onAdClicked(view, getInteractionType());
                if (interactionListener != null) interactionListener.onAdClicked(view, getInteractionType());
            }

            @Override
            public void closed() {
                if (dislikeDialog != null) {
                    dislikeDialog.show();
                    return;
                }
                if (dislikeCallback != null) {
                    dislikeCallback.onShow();
                    dislikeCallback.onSelected(0, "不感兴趣", false);
                }
                if (interactionListener != null) interactionListener.onAdDismiss();
            }
        });
    }

    /**
     * In this stub render() only reports success with the view's current size, 0 before layout,
     * and never calls onRenderFail.
     */
    public void render() {
        AdStandIn.post(() -> {
            if (expressListener != null) expressListener.onRenderSuccess(view, view.getWidth(), view.getHeight());
            if (interactionListener != null) interactionListener.onRenderSuccess(view, view.getWidth(), view.getHeight());
        });
    }

    public View getExpressAdView() {
        return view;
    }

    /** 2: opens a page (4 would be a download). */
    public int getInteractionType() {
        return 2;
    }

    /**
     * An empty list of reasons in this stub, where the real SDK gives the ad's dislike options.
     */
    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        expressListener = listener;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void setDislikeDialog(Dialog dialog) {
        dislikeDialog = dialog;
    }

    /**
     * This setter and the next three are ignored in this stub: no download, video or carousel
     * events happen.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
    }

    public void setSlideIntervalTime(int millis) {
    }

    public void setCanInterruptVideoPlay(boolean can) {
    }

    public void destroy() {
        expressListener = null;
        interactionListener = null;
        dislikeCallback = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
