/*
 * Holds one loaded ad of the imported SDK in the format named by adType, together with its price
 * and bidding state. timeoutHandler marks a slot as done in timeoutMap and sets useSecondPrice,
 * which sendLoss later turns into loss reason 2. sendWin and sendLoss build the bidding report map
 * and pass it to the ad object that matches adType. Both do nothing when biddingEnabled is false.
 */
package ad.mediation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.util.HashMap;
import java.util.Map;

import app.text.StringHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;

/**
 * gdt-mobads
 */
public class GdtAdHolder {

    public SplashAD splashAd;
    public NativeExpressADView expressAdView;
    public UnifiedInterstitialAD interstitialAd;
    public NativeUnifiedADData nativeAd;
    public RewardVideoAD rewardVideoAd;
    public View adView;
    public UnifiedBannerView bannerView;

    public AdLoadCallback callback;
    public int adType;
    public String sourceId;
    public String placement;
    public String adCode;
    public String logId;
    public boolean biddingEnabled;
    public boolean started;
    public int ecpm;
    public int costPrice;
    public boolean useSecondPrice;

    /**
     * Static setter that returns the value it stored, so it can be used inside an expression.
     */
    public static boolean setSecondPrice(GdtAdHolder holder, boolean value) { holder.useSecondPrice = value; return value; }

    /**
     * Per-slot done flags keyed by slot id. The timeout handler unboxes the entry for its slot
     * before writing it, so an entry must be put for each slot before that slot's timeout message
     * can arrive.
     */
    public Map<String, Boolean> timeoutMap = new HashMap<>();

    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String slotId = (String) msg.obj;
            // A true entry means the slot has already finished, so the timeout is ignored.
            if (timeoutMap.get(slotId)) {
                return;
            }
            // This is set before reporting, so any later sendLoss sends lossReason 2 instead of 1.
            useSecondPrice = true;
            timeoutMap.put(slotId, true);
            StringHelper.saveConcat3("gdt-", slotId, "----timeOut", logId);
            AdReporter.reportError("gdt", slotId, placement, "timeOut");
            if (callback != null) {
                callback.onError("gdt", slotId);
            }
        }
    };

    /**
     * 如果页面中包含 UnifiedInterstitialAD 时，记得进行销毁操作，避免内存泄露
     */
    public void destroyInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * 竞胜上报：expectCostPrice 与 highestLossPrice
     */
    public void sendWin(int highestLossPrice) {
        if (!biddingEnabled) {
            return;
        }
        // A win sends costPrice as expectCostPrice together with the caller's highestLossPrice.
        // Types 5, 1, 3, 7 and 2 select reward video, splash, interstitial, native and banner. A
        // null ad object or any other type sends nothing.
        Map<String, Object> mp = new HashMap<>();
        mp.put("expectCostPrice", costPrice);
        mp.put("highestLossPrice", highestLossPrice);
        if (adType == 5) {
            if (rewardVideoAd == null) {
                return;
            }
            rewardVideoAd.sendWinNotification(mp);
        } else if (adType == 1) {
            if (splashAd == null) {
                return;
            }
            splashAd.sendWinNotification(mp);
        } else if (adType == 3) {
            if (interstitialAd == null) {
                return;
            }
            interstitialAd.sendWinNotification(mp);
        } else if (adType == 7) {
            if (nativeAd != null) {
                nativeAd.sendWinNotification(mp);
            }
        } else if (adType == 2) {
            if (bannerView != null) {
                bannerView.sendWinNotification(mp);
            }
        }
    }

    /**
     * 竞败上报：expectCostPrice、lossReason（超时为2，否则为1）与 adnId
     */
    public void sendLoss(int winPrice, boolean gdtLoss, String gdtChannelId) {
        if (!biddingEnabled) {
            return;
        }
        Map<String, Object> mp = new HashMap<>();
        // On a loss, the winner's price is sent as expectCostPrice rather than costPrice.
        mp.put("expectCostPrice", winPrice);
        mp.put("lossReason", useSecondPrice ? Integer.valueOf(2) : Integer.valueOf(1));
        // Example values for adnId: channel "gdt" with gdtLoss true gives "4", "gdt" with gdtLoss
        // false gives "1", and any other channel gives "2". equals is called on gdtChannelId, so
        // it must not be null.
        mp.put("adnId", String.valueOf(gdtChannelId.equals("gdt") ? gdtLoss ? 4 : 1 : 2));
        if (adType == 5) {
            if (rewardVideoAd == null) {
                return;
            }
            rewardVideoAd.sendLossNotification(mp);
        } else if (adType == 1) {
            if (splashAd == null) {
                return;
            }
            splashAd.sendLossNotification(mp);
        } else if (adType == 3) {
            if (interstitialAd == null) {
                return;
            }
            interstitialAd.sendLossNotification(mp);
        } else if (adType == 7) {
            if (nativeAd != null) {
                nativeAd.sendLossNotification(mp);
            }
        } else if (adType == 2) {
            if (bannerView != null) {
                bannerView.sendLossNotification(mp);
            }
        }
    }

    public void onRelease() {
    }

}
