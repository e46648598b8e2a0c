/*
 * Holds one load's Sigmob ads and bidding state and reports back to the Sigmob SDK. A main-thread
 * Handler turns a message carrying a slot id into a timeout error unless that slot's loadedMap
 * flag is already set. A timeout also marks the holder, so a later loss notice carries a
 * return-error reason. After the auction, sendWinNotification or sendLossNotification tells the ad
 * chosen by adType the outcome. applyAdOptions swaps the SDK's options when the configured app id
 * differs from the SDK's.
 */
package ad.mediation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindCustomController;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import ad.core.AdConfig;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import app.text.StringHelper;

public class SigmobAdHolder {

    public WindRewardVideoAd rewardVideoAd;
    public WindSplashAD splashAd;
    public WindNewInterstitialAd newInterstitialAd;
    public WindNewInterstitialAd interstitialAd;
    public int ecpm;
    public String pendingId;
    /**
     * This is a per-slot done flag: once it is true, the timeout handler ignores its message for
     * that slot, so a repeated message cannot report twice.
     */
    public Map<String,Boolean> loadedMap =new HashMap<>();
    public String bidSource;
    public boolean loaded;
    public String placement;
    /**
     * This holder's own price, sent as AUCTION_PRICE in a win notice.
     */
    public int price;
    public int adType;
    public boolean bidding;
    public String placementId;
    /**
     * Set to true by a timeout, and read by sendLossNotification to choose the loss reason.
     */
    public boolean lossReturnError;
    public AdLoadCallback loadCallback;
    // 服务端验证 and the user id and data it reports with
    public boolean verify;
    public String extraId, extraData;


    //超时handler
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The message's obj must be the slot id as a String, and loadedMap must already hold
            // an entry for it because the Boolean is unboxed. loadCallback must be set before the
            // message arrives.
            String mSlotId = (String) msg.obj;
            if (loadedMap.get(mSlotId)) {
                return;
            }
            // Marking a return error here makes a later loss notice send LOSS_REASON_RETURN_ERROR
            // instead of the low-price reason.
            SigmobAdHolder.setLossReturnError(SigmobAdHolder.this,true);
            loadedMap.put(mSlotId,true);
            StringHelper.saveConcat3("sig-",mSlotId,"----timeOut",bidSource);
            AdReporter.reportError("sig", mSlotId, placement,"timeOut");
            loadCallback.onError("sig", mSlotId);
        }
    };

    public static boolean setLossReturnError(SigmobAdHolder adHolder,boolean lossReturnError) {
        adHolder.lossReturnError = lossReturnError;
        return lossReturnError;
    }
    public void applyAdOptions() {
        //配置的appId与SDK当前appId不一致时，替换SDK的配置
        if (AdConfig.sigAppId != null && !AdConfig.sigAppId.equals("") && WindAds.sharedAds().getAppId()!=null &&
                !WindAds.sharedAds().getAppId().equals(AdConfig.sigAppId)) {
            // Nothing changes when the configured id is empty or equals the SDK's, or when the SDK
            // reports no app id.
            try {
                WindAdOptions windAdOptions = new WindAdOptions(AdConfig.sigAppId, AdConfig.sigToken);
                windAdOptions.setCustomController(new WindCustomController() {});

                //通过反射替换WindAds中的WindAdOptions
                for (Field field : WindAds.sharedAds().getClass().getFields()) {
                    if (field.getGenericType().equals(WindAdOptions.class)) {
                        field.setAccessible(true);
                        field.set(WindAds.sharedAds(), windAdOptions);
                    }
                }
            } catch (IllegalAccessException ignored) {
            }
        }
    }
    //向sigmob发送竞胜通知
    public void sendWinNotification(int price){
        // Nothing is sent when bidding is off. AUCTION_PRICE is this holder's own price and
        // HIGHEST_LOSS_PRICE is the argument. adType 5, 1 and 3 pick the reward-video, splash and
        // interstitialAd fields; any other adType, or a null ad, sends nothing.
        if(bidding){
            Map<String, Object> winInfo = new HashMap<>();
            //竞胜者给出的预期收益，单位:人民币/cpm(eCPM)
            winInfo.put("AUCTION_PRICE", this.price);
            //最高竞败价格
            winInfo.put("HIGHEST_LOSS_PRICE",price);

            if(this.adType ==5){
                if(rewardVideoAd !=null){
                    rewardVideoAd.sendWinNotificationWithInfo(winInfo);
                }
            }else if(this.adType ==1){
                if(splashAd !=null){
                    splashAd.sendWinNotificationWithInfo(winInfo);
                }
            }else if(this.adType ==3){
                if(interstitialAd !=null){
                    interstitialAd.sendWinNotificationWithInfo(winInfo);
                }
            }
        }
    }
    //向sigmob发送竞败通知
    public void sendLossNotification(int price,String adSource){
        if(bidding){
            Map<String, Object> lossInfo = new HashMap<>();
            //竞胜者给出的预期收益，单位:分/eCPM
            lossInfo.put("AUCTION_PRICE",price);
            // Maps the winning source's name to the ADN_ID string sent to Sigmob, so "gdt" becomes
            // "3" and any unlisted name becomes "10001". adSource must be non-null, because a
            // switch on a null String throws.
            switch (adSource){
                case "csj":
                    adSource= "2";
                    break;
                case "gdt":
                    adSource= "3";
                    break;
                case "ks":
                    adSource= "4";
                    break;
                case "bd":
                    adSource= "5";
                    break;
                case "sig":
                    adSource= "1";
                    break;
                default:
                    adSource= "10001";
                    break;
            }
            lossInfo.put("ADN_ID", adSource);
            //竞败原因
            lossInfo.put("LOSS_REASON", lossReturnError?WindAdBiddingLossReason.LOSS_REASON_RETURN_ERROR:WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE);
            if(this.adType ==5){
                if(rewardVideoAd !=null){
                    rewardVideoAd.sendLossNotificationWithInfo(lossInfo);
                }
            }else if(this.adType ==1){
                if(splashAd !=null){
                    splashAd.sendLossNotificationWithInfo(lossInfo);
                }
            }else if(this.adType ==3){
                if(interstitialAd !=null){
                    interstitialAd.sendLossNotificationWithInfo(lossInfo);
                }
            }
        }
    }
}
