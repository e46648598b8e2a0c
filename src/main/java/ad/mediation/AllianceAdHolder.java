/*
 * Holds the state for one "yt" network load: the SDK ad objects for each format, the ids used in
 * reports, and the reward verification data. messageHandler runs on the main looper and treats
 * every message as a timeout for the slot id in msg.obj. The first such message sets timedOut,
 * logs and reports the error and calls resultCallback.onError. Later messages return at once.
 */
package ad.mediation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.alliance.ssp.ad.api.SAAllianceAd;
import com.alliance.ssp.ad.api.SAAllianceAdSdk;
import com.alliance.ssp.ad.api.expressfeed.SAExpressFeedAd;
import com.alliance.ssp.ad.api.interstitial.SAInterstitialAd;
import com.alliance.ssp.ad.api.reward.SARewardVideoAd;
import com.alliance.ssp.ad.api.splash.SASplashAd;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import app.text.StringHelper;

public class AllianceAdHolder {
    public View adView;
    public SAAllianceAd allianceAd;
    public SASplashAd splashAd;
    public SAExpressFeedAd feedAd;
    public SAInterstitialAd interstitialAd;
    public SARewardVideoAd rewardAd;
    public AdLoadCallback resultCallback;
    public String slotId;
    public String posId;
    public String traceId;
    public String logTag;
    /**
     * Guard shared with the timeout handler; once it is true, further timeout messages are
     * ignored.
     */
    public Boolean timedOut;
    public boolean reported;
    public boolean loaded;
    // 服务端验证 and the user id and data it reports with
    public boolean verify;
    public String extraId, extraData;
    public int adWidth, adHeight;

    public String getSdkVersion() {
        return SAAllianceAdSdk.getYouTuiADNSDKVersion();
    }

    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String sid = (String) msg.obj;
            // timedOut is checked and set before anything is reported, so a second timeout message
            // returns without reporting again.
            if (timedOut) return;
            timedOut = true;
            StringHelper.saveConcat3("yt-", sid, "----timeOut", logTag);
            AdReporter.reportError("yt", sid, traceId, "timeOut");
            resultCallback.onError("yt", sid);
        }
    };

}
