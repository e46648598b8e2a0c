// Stand-in for the Hailiang ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.hailiang.advlib.core;

import android.os.Bundle;

public class AdRequestParam {
    final String adslotID;
    final ADLoadListener adLoadListener;

    AdRequestParam(String adslotID, ADLoadListener adLoadListener) {
        this.adslotID = adslotID;
        this.adLoadListener = adLoadListener;
    }

    public static class Builder {
        private String adslotID;
        private ADLoadListener adLoadListener;

        public Builder adslotID(String adslotID) {
            this.adslotID = adslotID;
            return this;
        }

        /**
         * The type is dropped in this stub, so IMultiAdRequest builds the same placeholder
         * whatever format is asked for; the Hailiang SDK requests the ad format the type names.
         */
        public Builder adType(int adType) {
            return this;
        }

        public Builder adLoadListener(ADLoadListener listener) {
            adLoadListener = listener;
            return this;
        }

        public AdRequestParam build() {
            return new AdRequestParam(adslotID, adLoadListener);
        }
    }

    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject ad);

        void onAdFailed(String reason);
    }

    public interface ADInteractionListener {
        void onADExposed();

        void onAdClick();

        void onAdClose(Bundle bundle);

        void onAdFailed(String reason);
    }

    public interface ADRewardVideoListener {
        void onAdShow(Bundle bundle);

        void onAdClick(Bundle bundle);

        void onVideoComplete(Bundle bundle);

        void onReward(Bundle bundle);

        void onSkippedVideo(Bundle bundle);

        void onAdClose(Bundle bundle);

        void onVideoError(Bundle bundle);
    }
}
