/*
 * Passes the GDT SDK's reward-video events on to the app. A load result becomes onSuccess or
 * onError on the AdLoadCallback. Show, click, close and reward events go to the optional
 * VideoAdListener, and each one is also reported through AdReporter. State lives in the shared
 * GdtAdHolder: the per-slot flag in timeoutMap lets only the first of onADLoad and onError act,
 * and the costPrice that onADLoad rewrites is the one the later show and click reports read. The
 * holder's started flag decides whether the reward report goes out from onADExpose or from
 * onReward.
 */
package ad.mediation;

import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import ad.core.AdConfig;
import ad.core.AdHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ads.callback.VideoAdListener;
import app.ad.AdUtils;
import app.text.StringHelper;

public class GdtRewardVideoListener implements RewardVideoADListener {
    public final VideoAdListener rewardCallback;
    public final GdtAdHolder gdtHolder;
    public final String slotId;
    public final AdLoadCallback loadCallback;
    public final Context context;
    public final String appId;
    public final String adSource;

    public GdtRewardVideoListener(GdtAdHolder gdtHolder, String slotId, String adSource, AdLoadCallback loadCallback, Context context, String appId, VideoAdListener rewardCallback) {
        this.gdtHolder = gdtHolder;
        this.slotId=slotId;
        this.adSource=adSource;
        this.loadCallback = loadCallback;
        this.context=context;
        this.appId=appId;
        this.rewardCallback = rewardCallback;
    }

    //广告被点击
    @Override
    public void onADClick() {
        // Reports the holder's costPrice as onADLoad left it, which is the price after the bidding
        // and deduction steps.
        AdReporter.reportClick(context,appId,"gdt", slotId,
                this.gdtHolder.costPrice, this.gdtHolder.ecpm,this.gdtHolder.adCode,adSource);
        if (rewardCallback != null) {
            rewardCallback.onClick();
        }
    }

    //广告被关闭的回调
    @Override
    public void onADClose() {
        if (rewardCallback != null) {
            rewardCallback.onClose();
        }
    }

    //广告曝光
    @Override
    public void onADExpose() {
        AdReporter.reportShow(context,appId,"gdt", slotId,
                this.gdtHolder.costPrice, this.gdtHolder.ecpm,this.gdtHolder.adCode,adSource);
        if (rewardCallback != null) {
            rewardCallback.onShow();
            rewardCallback.onVideoStart();
        }
        // The reward report is sent here, at exposure, only when started is true and adCode is
        // non-empty. onReward covers the case where started is false, so for a given flag only one
        // of the two paths reports.
        if(!this.gdtHolder.started || this.gdtHolder.adCode == null || this.gdtHolder.adCode.equals("")){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The report waits one second on a new background thread, away from the SDK
                    // callback. An interrupt only cuts the wait short.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                //上报给服务器
                long startTime=System.currentTimeMillis()/1000;
                // The digest covers appId, adSource, the start time in whole seconds and adCode,
                // in that order. The same seconds value is passed to reportReward beside it.
                String code=StringHelper.digestBuilder(new StringBuilder().append(appId).append(adSource).append(startTime)
                        .append(gdtHolder.adCode));
                new AdReporter().reportReward(context,startTime,appId,
                        gdtHolder.adCode,gdtHolder.sourceId,adSource,code);
            }
        }).start();
    }

    //广告加载成功
    @Override
    public void onADLoad() {
        // The first of onADLoad and onError wins: the flag is set to true before any work, so a
        // later callback for the same slot returns at once. The map must already hold an entry for
        // slotId, because the Boolean is unboxed.
        if(this.gdtHolder.timeoutMap.get(slotId)){
            return;
        }
        this.gdtHolder.timeoutMap.put(slotId,true);
        if (this.gdtHolder.rewardVideoAd == null) {
            AdReporter.reportError("gdt", slotId,adSource,"ad=null");
            StringHelper.appendAndSave(StringHelper.newBuilder("gdt-"),slotId, "-ad=null", this.gdtHolder.logId);
            if (loadCallback != null) {
                loadCallback.onError("gdt", slotId);
            }
            return;
        }
        //竞价信息
        if(this.gdtHolder.biddingEnabled){
            // With bidding on, the SDK's eCPM must reach the holder's costPrice floor. If it does,
            // it replaces the floor as the price.
            int ecpm = this.gdtHolder.rewardVideoAd.getECPM();
            if(ecpm<this.gdtHolder.costPrice){//实际价格低于后台设定价格时按失败处理
                AdReporter.reportError("gdt", slotId,adSource,"bidding-eCpm<后台设定");
                StringHelper.appendAndSave(new StringBuilder().append("gdt-"),slotId, "-bidding-eCpm<后台设定", "reward");
                if (loadCallback != null) {
                    loadCallback.onError("gdt", slotId);
                }
                return;
            }else{
                this.gdtHolder.costPrice =this.gdtHolder.rewardVideoAd.getECPM();
            }
        }
        //上报给服务器
        AdReporter.reportLoaded("gdt",this.gdtHolder.costPrice=(int)(this.gdtHolder.costPrice*((10000-this.gdtHolder.ecpm)/10000.0)),this.gdtHolder.ecpm,slotId,adSource);
        if (loadCallback != null) {
            loadCallback.onSuccess("gdt", slotId,this.gdtHolder.costPrice);
        }
    }

    //视频素材缓存成功
    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADShow() {

    }

    //视频播放完成回调
    @Override
    public void onVideoComplete() {
        // Completion is forwarded to the callback's onSkip.
        if (rewardCallback != null) {
            rewardCallback.onSkip();
        }
    }

    //视频广告发生错误回调
    @Override
    public void onError(AdError errorInfo) {
        if(this.gdtHolder.timeoutMap.get(slotId)){
            return;
        }
        // setSecondPrice runs with true before the slot is flagged, so it runs only on the first
        // result for this slot.
        GdtAdHolder.setSecondPrice(this.gdtHolder,true);
        this.gdtHolder.timeoutMap.put(slotId,true);
        //上报给服务器
        AdReporter.reportError("gdt", slotId,adSource,errorInfo.getErrorCode());
        AdUtils.logDebug("reward","gdt"+"-"+ slotId +"-"+errorInfo.getErrorCode()+"---"+errorInfo.getErrorMsg());
        if (loadCallback != null) {
            loadCallback.onError("gdt", slotId);
        }
    }

    //激励视频奖励发放回调方法
    @Override
    public void onReward(Map<String, Object> map) {
        //上报给服务器
        if(!this.gdtHolder.started && this.gdtHolder.adCode != null && !this.gdtHolder.adCode.equals("") ){
            // This runs only when started is false and adCode is non-empty, the opposite of the
            // check in onADExpose. Here the report is sent at once, with no delay.
            long startTime=System.currentTimeMillis()/1000;
            String code= StringHelper.digestBuilder(new StringBuilder().append(appId)
                    .append(adSource).append(startTime)
                    .append(this.gdtHolder.adCode));
            new AdReporter().reportReward(context,startTime,appId,
                    this.gdtHolder.adCode,this.gdtHolder.sourceId,adSource,code);
        }
        if (rewardCallback != null) {
            // The result handed to the app is a hash of adSource followed by AdConfig's sign key,
            // so it is the same for every reward from the same source.
            rewardCallback.onResult(AdHelper.hash(adSource + AdConfig.getSignKey()));
        }
    }
}
