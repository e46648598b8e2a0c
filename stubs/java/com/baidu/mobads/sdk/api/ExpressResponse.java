// Stand-in for the Baidu Mobads ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

import stubs.ads.AdStandIn;

/**
 * render() reports the placeholder rendered; it reports exposure when on screen, clicks, and its "×" is the
 * dislike button. Its eCPM level is the fixed AdStandIn.BAIDU_ECPM.
 */
public class ExpressResponse {
    private final AdStandIn.Placeholder view;
    private ExpressInteractionListener interactionListener;
    private ExpressDislikeListener dislikeListener;

    ExpressResponse(Context context, String adPlaceId) {
        view = new AdStandIn.Placeholder(context, "Baidu", adPlaceId, new AdStandIn.Events() {
            @Override
            public void shown() {
                if (interactionListener != null) interactionListener.onAdExposed();
            }

            @Override
            public void clicked() {
                if (interactionListener != null) interactionListener.onAdClick();
            }

            @Override
            public void closed() {
                if (dislikeListener == null) return;
                dislikeListener.onDislikeWindowShow();
                dislikeListener.onDislikeItemClick("不感兴趣");
                dislikeListener.onDislikeWindowClose();
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    /**
     * In this stub render() only posts success with the view's current size, which is 0 before
     * layout, and never calls onAdRenderFail as the real SDK can.
     */
    public void render() {
        AdStandIn.post(() -> {
            if (interactionListener != null) interactionListener.onAdRenderSuccess(view, view.getWidth(), view.getHeight());
        });
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        interactionListener = listener;
    }

    public void setAdDislikeListener(ExpressDislikeListener listener) {
        dislikeListener = listener;
    }

    /**
     * A fixed level in this stub, where the real SDK returns the price its server bid for this ad.
     */
    public String getECPMLevel() {
        return String.valueOf(AdStandIn.BAIDU_ECPM);
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        AdStandIn.post(() -> listener.onBiddingResult(true, "", new HashMap<>()));
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        AdStandIn.post(() -> listener.onBiddingResult(true, "", new HashMap<>()));
    }

    public interface ExpressInteractionListener {
        void onAdRenderSuccess(View view, float width, float height);

        void onAdRenderFail(View view, String reason, int code);

        void onAdExposed();

        void onAdClick();

        void onAdUnionClick();
    }

    public interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();
    }
}
