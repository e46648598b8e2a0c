/*
 * Handles the TopOn native-ad load result, with the holder's single timedOut flag letting only the
 * first of onNativeAdLoadFail and onNativeAdLoaded act. On load, a bidding ad is priced from its
 * top ad info and checked against the floor kept in the holder's timeoutSeconds. The price is then
 * reduced by adPrice, and the ad is wired to the ViewActionListener and AdReporter. Finally it is
 * rendered into a new ATNativeAdView and passed to onSuccess. The impression and click reports
 * read the holder's price fields at the moment they fire.
 */
package ad.mediation;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ads.callback.ViewActionListener;
import app.ad.AdUtils;
import app.text.StringHelper;

public class TopOnNativeAdListener implements ATNativeNetworkListener {
    public final AdLoadCallback loadCallback;
    public final ViewActionListener nativeCallback;
    public final Context context;
    public final String appId;
    public final String slotId;
    public final String adSource;
    public final AnythinkAdHolder adHolder;

    public TopOnNativeAdListener(AnythinkAdHolder adHolder, String slotId, String adSource, AdLoadCallback loadCallback, ViewActionListener nativeCallback, Context context, String appId) {
        this.adHolder = adHolder;
        this.slotId=slotId;
        this.adSource=adSource;
        this.loadCallback = loadCallback;
        this.nativeCallback = nativeCallback;
        this.context=context;
        this.appId=appId;
    }

    @Override
    public void onNativeAdLoadFail(AdError adError) {
        // timedOut is one flag for the whole holder, not one per slot, so once it is set every
        // later result on this holder is ignored.
        if (this.adHolder.timedOut) {
            return;
        }
        this.adHolder.timedOut=true;
        AdUtils.logDebug(this.adHolder.posId,StringHelper.newBuilder("tk-").append(slotId).append("-").append(adError.getCode()).append("-").append(adError.getDesc()).toString());
        AdReporter.reportError("tk", slotId,adSource,adError.getCode());
        if (loadCallback != null) {
            loadCallback.onError("tk", slotId);
        }
    }

    @Override
    public void onNativeAdLoaded() {
        if (this.adHolder.timedOut) {
            return;
        }
        this.adHolder.timedOut=true;
        // A null ad from the holder's loader is handled as a load error tagged "nativeAd=null".
        NativeAd nativeAd = this.adHolder.nativeAd.getNativeAd();
        if (nativeAd == null) {
            StringHelper.appendAndSave(StringHelper.newBuilder("tk-"),slotId, "-nativeAd=null", this.adHolder.posId);
            AdReporter.reportError("tk", slotId,adSource,"nativeAd=null");
            if (loadCallback != null) {
                loadCallback.onError("tk", slotId);
            }
            return;
        }

        //竞价信息
        if(this.adHolder.bidding &&this.adHolder.nativeAd.checkAdStatus()!=null && this.adHolder.nativeAd.checkAdStatus().getATTopAdInfo()!=null){
            ATAdInfo atTopAdInfo = this.adHolder.nativeAd.checkAdStatus().getATTopAdInfo();
            //将top on 的价格转化成 人民币/cpm 的单位
            int tpCpmPrice=(int)(atTopAdInfo.getEcpm()*100);
            if(atTopAdInfo.getCurrency().equals("USD")){
                tpCpmPrice=tpCpmPrice*7;
            }else if(atTopAdInfo.getCurrency().equals("CNY")){
                //无需转化，价格单位为人民币
            }else{
                //非CNY,USD货币单位价格不做处理,回调onError()
                AdReporter.reportError("tk", slotId,adSource,StringHelper.newBuilder("货币单位不支持-").append(atTopAdInfo.getCurrency()).toString());
                AdUtils.logDebug(this.adHolder.posId,StringHelper.newBuilder("tk-").append(slotId).append("-货币单位不支持-").append(atTopAdInfo.getCurrency()).toString());

                if (loadCallback != null) {
                    loadCallback.onError("tk", slotId);
                }
                return;
            }

            // Here timeoutSeconds serves as the price floor. A bid that reaches it replaces it.
            if(tpCpmPrice<this.adHolder.timeoutSeconds){//实际价格低于后台设定价格时按失败处理
                AdReporter.reportError("tk", slotId,adSource,"bidding-eCpm<后台设定");
                StringHelper.appendAndSave(StringHelper.newBuilder("tk-"),slotId, "-bidding-eCpm<后台设定", this.adHolder.posId);
                if (loadCallback != null) {
                    loadCallback.onError("tk", slotId);
                }
                return;
            }else{
                this.adHolder.timeoutSeconds=tpCpmPrice;
            }
        }
        // The report gets the price before the deduction stored on the next line. With a price of
        // 250 and adPrice 2000, 250 is reported and 250*0.8 = 200 is stored and sent to onSuccess.
        AdReporter.reportLoaded("tk",this.adHolder.timeoutSeconds,this.adHolder.adPrice,slotId,adSource);
        this.adHolder.timeoutSeconds=(int)(this.adHolder.timeoutSeconds*((10000-this.adHolder.adPrice)/10000.0));

        // The impression and click handlers read timeoutSeconds when they fire, so they report the
        // deducted price stored above, along with the holder's tag.
        nativeAd.setNativeEventListener(new ATNativeEventExListener() {
            @Override
            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                if (nativeCallback != null) {
                    nativeCallback.onViewShown(atNativeAdView);
                }
                AdReporter.reportShow(context,appId,"tk", slotId,
                        adHolder.timeoutSeconds,adHolder.adPrice,adHolder.tag,adSource);
            }

            @Override
            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                if (nativeCallback != null) {
                    nativeCallback.onClick(atNativeAdView);
                }
                AdReporter.reportClick(context,appId,"tk", slotId,
                        adHolder.timeoutSeconds,adHolder.adPrice,adHolder.tag,adSource);
            }

            @Override
            public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo, boolean b) {

            }

            @Override
            public void onAdVideoStart(ATNativeAdView atNativeAdView) {

            }

            @Override
            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

            }

            @Override
            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {

            }
        });

        // Tapping the close button only asks the callback to remove the view. The ad is not
        // destroyed here.
        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                if (nativeCallback != null) {
                    nativeCallback.onItemRemove(atNativeAdView);
                }
            }
        });

        // A fresh ATNativeAdView replaces any earlier one in the holder. The ad is rendered into
        // it and prepared, each with a null second argument, before onSuccess.
        this.adHolder.nativeAdView = new ATNativeAdView(context);
        nativeAd.renderAdContainer(this.adHolder.nativeAdView, null);
        nativeAd.prepare(this.adHolder.nativeAdView, null);

        if (loadCallback != null) {
            loadCallback.onSuccess("tk", slotId, this.adHolder.timeoutSeconds);
        }
    }
}
