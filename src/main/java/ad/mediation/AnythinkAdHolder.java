/*
 * Holds the state of one Anythink ad request: ids, price settings, the loaded SDK ad objects and a
 * handler on the main looper. A timeout message carries the request id in its obj, and the handler
 * turns it into an error report and an onError call on the callback. getSdkVersion reads the
 * version straight from the SDK.
 */
package ad.mediation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATSDK;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;

import app.text.StringHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;

public class AnythinkAdHolder {
    public String tag;
    public String tagSuffix;
    public String posId;
    public String slotId;
    public AdLoadCallback callback;
    public int adPrice;
    public boolean bidding;
    /**
     * Boxed flag read by the timeout handler; it must be non-null before a timeout message
     * arrives, because the handler unboxes it.
     */
    public Boolean timedOut;
    public int timeoutSeconds;
    public boolean loaded;
    public ATSplashAd splashAd;
    public ATNativeAdView nativeAdView;
    public ATInterstitial interstitialAd;
    public ATRewardVideoAd rewardVideoAd;
    public ATNative nativeAd;
    public ATBannerView bannerView;
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String reqId = (String) msg.obj;
            // While timedOut stays true, further timeout messages return here, so they send no
            // second report or onError.
            if (timedOut.booleanValue()) return;
            timedOut = true;
            StringHelper.saveConcat3("tk-", reqId, "----timeOut", posId);
            AdReporter.reportError("tk", reqId, slotId, "timeOut");
            callback.onError("tk", reqId);
        }
    };

    public AnythinkAdHolder() {
    }

    public String getSdkVersion() {
        return ATSDK.getSDKVersionName();
    }
}
