/*
 * Handles the Kuaishou feed-ad load result, with the first of onError and onFeedAdLoad for a slot
 * winning through the holder's timeoutFlags. On success, the first ad in the list is priced,
 * turned into a view, bound through KsAdHolder.bindFeedListener and handed to the AdLoadCallback
 * with its final price. The callback must be non-null here, since only the bidding branch checks
 * it.
 */
package ad.mediation;

import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ads.callback.ViewActionListener;
import app.ad.AdUtils;
import app.text.StringHelper;

public class KsFeedAdListener implements KsLoadManager.FeedAdListener {
    public final ViewActionListener feedCallback;
    public final KsAdHolder ksHolder;
    public final String slotId;
    public final String adSource;
    public final AdLoadCallback loadCallback;
    public final Context context;
    public final String appId;

    public KsFeedAdListener(KsAdHolder ksHolder, String slotId, String adSource, AdLoadCallback loadCallback, Context context, String appId, ViewActionListener feedCallback) {
        this.ksHolder = ksHolder;
        this.slotId=slotId;
        this.adSource=adSource;
        this.loadCallback = loadCallback;
        this.context=context;
        this.appId=appId;
        this.feedCallback = feedCallback;
    }

    // 请求广告失败回调
    @Override
    public void onError(int i, String s) {
        // Like onFeedAdLoad, this needs an entry for slotId in timeoutFlags. Setting the flag to
        // true makes any later result for the slot a no-op.
        if(this.ksHolder.timeoutFlags.get(slotId)){
            return;
        }
        this.ksHolder.timeoutFlags.put(slotId,true);
        AdReporter.reportError("ks",slotId,adSource,i);
        AdUtils.logDebug(this.ksHolder.slotId,"ks"+i+"---"+s);
        loadCallback.onError("ks",slotId);
    }

    // 广告加载回调
    @Override
    public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
        if(this.ksHolder.timeoutFlags.get(slotId)){
            return;
        }
        this.ksHolder.timeoutFlags.put(slotId,true);
        // A null or empty list goes to onError without an AdReporter call.
        if (list== null||list.size()==0){
            AdUtils.logDebug(this.ksHolder.slotId,"ks"+"---"+"list.size()=0");
            loadCallback.onError("ks",slotId);
            return;
        }
        // Only the first ad is kept, and the rest of the list is ignored.
        this.ksHolder.feedAd=list.get(0);

        //竞价信息
        if(this.ksHolder.bidding){
            // The ad's eCPM must reach the bidEcpm floor, and when it does it becomes the price.
            int ecpm = this.ksHolder.feedAd.getECPM();
            if(ecpm<this.ksHolder.bidEcpm){//实际价格低于后台设定价格时按失败处理
                AdReporter.reportError("ks", slotId,adSource,"bidding-eCpm<后台设定");
                StringHelper.appendAndSave(new StringBuilder().append("ks-"),slotId, "-bidding-eCpm<后台设定", "reward");
                if (loadCallback != null) {
                    loadCallback.onError("ks", slotId);
                }
                return;
            }else{
                this.ksHolder.bidEcpm =this.ksHolder.feedAd.getECPM();
            }
        }
        //上报给服务器
        AdReporter.reportLoaded("ks",this.ksHolder.bidEcpm=(int)(this.ksHolder.bidEcpm*((10000-this.ksHolder.adPrice)/10000.0)),this.ksHolder.adPrice,slotId,adSource);

        this.ksHolder.feedView = this.ksHolder.feedAd.getFeedView( context);
        this.ksHolder.feedView.setTag("0");

        //进行广告与视图的绑定操作
        this.ksHolder.bindFeedListener(context,adSource,appId,this.ksHolder.feedView,this.ksHolder.feedAd,feedCallback);

        loadCallback.onSuccess("ks", slotId, this.ksHolder.bidEcpm);
    }
}
