/*
 * Holds the state of one Octopus ad request and forwards bidding results to whichever Octopus ad
 * object adKind selects. timedOut is shared between the main-thread timeout handler and
 * setTimedOut. The handler reports an error only while it is still false, and sets it first.
 * sendLossNotice maps the mediation layer's short network codes to the upper-case names passed to
 * the Octopus loss notice.
 */
package ad.mediation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.text.StringHelper;

import com.octopus.ad.InterstitialAd;
import com.octopus.ad.Octopus;
import com.octopus.ad.RewardVideoAd;
import com.octopus.ad.SplashAd;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;

public class OctopusAdSlot {
    public String placementId;
    public String sourceId = "1002";
    public int sdkVersionCode;
    public String adSourceTag;
    public int adKind;
    public int adType;
    public SplashAd splashAd;
    public InterstitialAd interstitialAd;
    public RewardVideoAd rewardVideoAd;
    public boolean hasLoaded;
    public AdLoadCallback adCallback;
    public String slotTag;
    public String requestTag;
    public boolean biddingEnabled;
    public boolean timedOut;

    /**
     * Returns the value it sets, so a caller can set and test the flag in one expression.
     */
    public static boolean setTimedOut(OctopusAdSlot slot, boolean value) { slot.timedOut = value; return value; }
    /**
     * The handler is bound to the main looper, so handleMessage runs on the main thread. msg.obj
     * must be a String, or the cast throws ClassCastException.
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String sdkType = (String) msg.obj;
            if (timedOut) {
                return;
            }
            timedOut = true;
            StringHelper.saveConcat3("zy-", sdkType, "----timeOut", requestTag);
            // The error report and onError use the sdk type from the message as the id, not
            // placementId.
            AdReporter.reportError("zy", sdkType, placementId, "timeOut");
            adCallback.onError("zy", sdkType);
        }
    };

    public String getSdkVersion() {
        return Octopus.getSdkVersion();
    }

    public void sendWinNotice(int i) {
        // adKind 1, 3 and 5 select the splash, interstitial and reward ad. Any other kind, or a
        // null ad, sends nothing.
        if (adKind == 1 && splashAd != null) {
            splashAd.sendWinNotice(i);
        }
        if (adKind == 3 && interstitialAd != null) {
            interstitialAd.sendWinNotice(i);
        }
        if (adKind == 5 && rewardVideoAd != null) {
            rewardVideoAd.sendWinNotice(i);
        }
    }

    public void sendLossNotice(int i, String str) {
        String bidFailData;
        // Any unmatched or null str maps to OTHER. Calling equals on the literal keeps a null str
        // from throwing.
        if ("csj".equals(str)) {
            bidFailData = "CSJ";
        } else if ("gdt".equals(str)) {
            bidFailData = "GDT";
        } else if ("ks".equals(str)) {
            bidFailData = "KUAISHOU";
        } else if ("sig".equals(str)) {
            bidFailData = "SIGMOB";
        } else if ("bd".equals(str)) {
            bidFailData = "BAIDU";
        } else if ("qm".equals(str)) {
            bidFailData = "QM";
        } else {
            bidFailData = "OTHER";
        }
        if (adKind == 1 && splashAd != null) {
            // sourceId defaults to "1002" and is sent with every loss notice.
            splashAd.sendLossNotice(i, sourceId, bidFailData);
        }
        if (adKind == 3 && interstitialAd != null) {
            interstitialAd.sendLossNotice(i, sourceId, bidFailData);
        }
        if (adKind == 5 && rewardVideoAd != null) {
            rewardVideoAd.sendLossNotice(i, sourceId, bidFailData);
        }
    }
}
