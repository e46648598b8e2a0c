/*
 * Passes the "qm" reward video SDK's callbacks on to the app's VideoAdListener stored in an
 * AdSession. It also reports show, click and reward events with that session's ids and prices.
 * Where the reward report is sent depends on adSession.serverVerify. When it is true, the report
 * goes out from a background thread about one second after the ad is shown. When it is false, the
 * report goes out when the SDK calls onReward. Either path needs a non-empty serverToken and signs
 * the report with a digest of appId, traceId, the timestamp in seconds and the token.
 */
package ad.mediation;

import android.app.Activity;
import android.os.Bundle;

import com.hailiang.advlib.core.AdRequestParam;

import ad.core.AdConfig;
import ad.core.AdHelper;
import ad.core.AdReporter;
import app.text.StringHelper;

public class HailiangRewardVideoListener implements AdRequestParam.ADRewardVideoListener {
    public final AdSession adSession;
    public final Activity activity;

    public HailiangRewardVideoListener(AdSession adSession, Activity activity) {
        this.adSession = adSession;
        this.activity = activity;
    }

    @Override
    public void onVideoError(Bundle bundle) {
    }

    @Override
    public void onAdShow(Bundle bundle) {
        AdReporter.reportShow(activity, adSession.appId, "qm", adSession.slotId, adSession.floorPrice, adSession.priceDiscount, adSession.serverToken, adSession.traceId);
        if (adSession.adEventListener != null) {
            adSession.adEventListener.onShow();
            adSession.adEventListener.onVideoStart();
        }
        if (adSession.serverVerify) {
            if (adSession.serverToken != null && !adSession.serverToken.equals("")) {
                // The report runs off the calling thread after a 1000 ms wait; an interrupt only
                // cuts the wait short.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ignored) {
                        }
                        // The timestamp is in seconds, and the same value goes into both the
                        // digest and the report so the two match.
                        long ts = System.currentTimeMillis() / 1000;
                        String str = StringHelper.digestBuilder(new StringBuilder().append(adSession.appId).append(adSession.traceId).append(ts).append(adSession.serverToken));
                        new AdReporter().reportReward(activity, ts, adSession.appId, adSession.serverToken, adSession.extraData, adSession.traceId, str);
                    }
                }).start();
            }
        }
    }

    @Override
    public void onAdClose(Bundle bundle) {
        if (adSession.adEventListener != null)
            adSession.adEventListener.onClose();
    }

    @Override
    public void onAdClick(Bundle bundle) {
        AdReporter.reportClick(activity, adSession.appId, "qm", adSession.slotId, adSession.floorPrice, adSession.priceDiscount, adSession.serverToken, adSession.traceId);
        if (adSession.adEventListener != null)
            adSession.adEventListener.onClick();
    }

    @Override
    public void onVideoComplete(Bundle bundle) {
        // Video completion reaches the app as onSkip.
        if (adSession.adEventListener != null)
            adSession.adEventListener.onSkip();
    }

    @Override
    public void onSkippedVideo(Bundle bundle) {
    }

    @Override
    public void onReward(Bundle bundle) {
        // Reports here only when serverVerify is false, so the show-time path and this path never
        // both send the reward report.
        if (!adSession.serverVerify) {
            if (adSession.serverToken != null && !adSession.serverToken.equals("")) {
                long ts = System.currentTimeMillis() / 1000;
                String str = StringHelper.digestBuilder(new StringBuilder().append(adSession.appId).append(adSession.traceId).append(ts).append(adSession.serverToken));
                new AdReporter().reportReward(activity, ts, adSession.appId, adSession.serverToken, adSession.extraData, adSession.traceId, str);
            }
        }
        // The app receives a hash of traceId joined with the configured sign key whenever its
        // listener exists, whether or not a reward report was sent.
        if (adSession.adEventListener != null)
            adSession.adEventListener.onResult(AdHelper.hash(adSession.traceId + AdConfig.getSignKey()));
    }
}
