/*
 * Runs one videoFlow ad fill by combining a sequential waterfall (adData) with a parallel bidding
 * list (bidData). load() resets state, parses a cached or fetched config in handleResponse, and
 * arms a timeout. The config's batchTask and bidTask run on the worker handler and start SDK loads
 * through loadGdt/loadKs/loadCsj. Each load bumps pendingNormal or pendingBid first and is posted
 * to the main handler. loadCallback and bidCallback keep the highest price, platform and slot id
 * as results come in. When all work ends or the timeout fires, proxyListener.onViewReleased
 * delivers the winner's view, or onError reports a failure. reportResults then sends win/loss
 * notices and frees the losers.
 */
package ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import ad.core.AdConfig;
import ad.core.AdHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.core.HttpCallback;

import ad.mediation.CsjAdLoader;
import ad.mediation.GdtAdHolder;
import ad.mediation.KsAdHolder;
import ad.mediation.TtNativeExpressListener2;

import app.ad.AdUtils;
import app.text.StringHelper;

import ads.callback.ViewListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频流加载器
 */
public class VideoFlow {
    public Activity activity;   public String advertId;
    public int adWidth;         public int adHeight;
    /**
     * bidFloor comes from the response's "mId" and acts as a discount out of 10000 applied to
     * waterfall prices.
     */
    public int bidFloor;        public String currentAdId;
    public String previousAdId; public String platform;
    public String previousPlatform; public String requestId;
    public String extra;        public int simStatus;
    /**
     * bestPrice and previousPrice hold the winning and runner-up prices; bestPrice -1 means
     * nothing has filled.
     */
    public int bestPrice;       public int previousPrice;
    public ViewListener listener; public Handler handler;
    public JSONArray adData;    public JSONArray bidData;
    /**
     * Cursors over bidData and adData; validCount is also cut short to end the waterfall early.
     */
    public int bidIndex;        public int bidCount;
    public int currentIndex;    public int validCount;
    /**
     * Loads started but not yet answered; they are changed under the instance lock.
     */
    public int pendingNormal;   public int pendingBid;
    public boolean bidding;     public boolean cached;
    /**
     * started makes reportResults run once per load; a failure is sent only after both bidFailed
     * and waterfallFailed are set.
     */
    public boolean started;     public boolean bidFailed;
    public boolean waterfallFailed; public boolean finished;
    public boolean timedOut;    public String errorCode;
    public String errorMessage; public long deadline;
    public int maxConcurrent;   public int timeoutMs;

    /**
     * Holders keyed by slot id; the key equal to currentAdId is the winner.
     */
    public final Map<String, GdtAdHolder> gdtAds = new HashMap<String, GdtAdHolder>();
    public final Map<String, CsjAdLoader> csjAds = new HashMap<String, CsjAdLoader>();
    public final Map<String, KsAdHolder> ksAds = new HashMap<String, KsAdHolder>();

    { simStatus = 1; maxConcurrent = 6; extra = ""; bestPrice = -1; timeoutMs = 10000; timedOut = false;}

    /** VideoFlow 专属代理：贯通 reportResults */
    public final ViewListener proxyListener = new ViewListener() {
        // Reports results even on failure; finished is set only when a listener exists, so later
        // calls are ignored only then.
        @Override public void onError(String s, String s1) { if (!finished) { reportResults(); if (listener!=null) {finished=true; listener.onError(s, s1);}} }
        @Override public void onViewBound(View view) { if(listener != null) listener.onViewBound(view); }
        @Override public void onViewUnbound(View view) { if(listener != null) listener.onViewUnbound(view); }
        @Override public void onViewAttached(View view) { if(listener != null) listener.onViewAttached(view); }
        @Override public void onViewDetached(View view) { if(listener != null) listener.onViewDetached(view); }
        @Override public void onViewSelected(View view) { if(listener != null) listener.onViewSelected(view); }
        // The view argument is unused; callers pass null, and the winning view is looked up from
        // platform and currentAdId.
        @Override public void onViewReleased(View view) {
            // While any load is pending the decision waits, unless the timeout has already fired.
            if((pendingBid > 0 || pendingNormal > 0) && !timedOut) return;
            // Delivery happens only when both lists are exhausted, or on timeout with whatever
            // best price exists.
            if((currentIndex >= validCount && bidIndex >= bidCount) || timedOut) {
                if (finished) return;
                if(bestPrice < 0) {
                    errorCode = "CJ-10004"; errorMessage = "广告填充失败，请稍后尝试~";
                    proxyListener.onError(errorCode, errorMessage);
                    return;
                }
                View adView = null;
                // A platform value other than gdt, csj or ks leaves adView null and ends in the
                // fill error below.
                switch (platform) {
                    case "gdt": adView = gdtAds.get(currentAdId).adView; break;
                    case "csj": adView = csjAds.get(currentAdId).interstitialView; break;
                    case "ks": adView = ksAds.get(currentAdId).contentView; break;
                }
                if(adView == null) {
                    errorCode = "CJ-10004"; errorMessage = "广告填充失败，请稍后尝试~";
                    proxyListener.onError(errorCode, errorMessage);
                    return;
                }
                // Results are reported before finished is set and the view is handed to the
                // caller.
                reportResults();
                finished = true;
                if(listener != null) listener.onViewReleased(adView);
            }
        }
        @Override public void onClick(View view) { if(listener != null) listener.onClick(view); }
    };

    /** 超时兜底 Runnable */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Posted by load() with a delay of timeoutMs; it does nothing once a result or error
            // has been delivered.
            if (!finished) {
                timedOut = true;
                // A filled price is delivered at once, because timedOut bypasses the pending gate
                // in onViewReleased.
                if (bestPrice >= 0) {
                    proxyListener.onViewReleased(null);
                }else{
                    errorCode = "CJ-10008"; errorMessage = "加载超时";
                    proxyListener.onError(errorCode,errorMessage);
                }
            }
        }
    };

    public final Runnable errorTask = new Runnable() {
        @Override public void run() {
            // Marks the waterfall side failed; the error is sent only if the bid side already
            // failed too.
            waterfallFailed = true;
            if (bidFailed && waterfallFailed && !finished) {
                proxyListener.onError(errorCode,errorMessage);
            }
        }
    };

    public final Runnable noFillTask = new Runnable() {
        @Override public void run() {
            bidFailed = true;
            // Both flags are set on every error path, so whichever task runs second sends the
            // error. Example: handleResponse posts errorTask then noFillTask; errorTask sees
            // bidFailed false and waits, then noFillTask sees both set and sends it.
            if (bidFailed && waterfallFailed && bestPrice < 0)  {
                proxyListener.onError(errorCode,errorMessage);
            }
        }
    };

    public final AdLoadCallback loadCallback = new AdLoadCallback() {
        @Override public void onSuccess(String platform, String location, int ecpm) {
            StringHelper.saveConcat3(platform, "-", location, "videoFlow-loadSuccess");
            // destroy() sets platform to "destroy", so results arriving after a destroy are
            // dropped.
            if(VideoFlow.this.platform.equals("destroy")) {return;}
            if (ecpm > bestPrice) {
                previousPlatform = VideoFlow.this.platform;
                previousPrice = bestPrice;
                // cached records whether the replaced winner came from bidding; bidding=false
                // marks the new winner as a waterfall load.
                cached = bidding;
                bidding = false;
                previousAdId = currentAdId;
                bestPrice = ecpm;
                VideoFlow.this.platform = platform;
                currentAdId = location;
            } else if (ecpm > previousPrice) {
                previousPrice = ecpm;
            }
            synchronized (VideoFlow.this) { pendingNormal--; }
            if (timedOut) return;
            if (pendingNormal <= 0 ) {
                // A waterfall success with nothing pending ends the waterfall. Example:
                // currentIndex 3 gives validCount 2, so the check currentIndex >= validCount now
                // passes.
                validCount = currentIndex - 1;
                proxyListener.onViewReleased(null);
            }
        }

        @Override public void onError(String ecpm, String message) {
            if(VideoFlow.this.platform.equals("destroy")) {return;}
            synchronized (VideoFlow.this) { pendingNormal--; }
            if (timedOut) return;
            // With nothing pending and the list used up, the outcome is decided; otherwise the
            // next waterfall entry is loaded in place of the failed one.
            if ((pendingNormal <= 0) && (currentIndex >= validCount)) {
                proxyListener.onViewReleased(null);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A batch size of 1 means each failure starts at most one more entry.
                        VideoFlow.loadBatch(VideoFlow.this, adData, currentIndex, 1);
                    }
                });
            }
        }
    };

    public final AdLoadCallback bidCallback = new AdLoadCallback() {
        @Override
        public void onSuccess(String platform, String location, int ecpm) {
            StringHelper.saveConcat3(platform, "-", location, "videoFlow-loadSuccess");
            // Unlike loadCallback, the counter is decremented before the destroy check.
            synchronized (VideoFlow.this) { pendingBid--; }
            if(VideoFlow.this.platform.equals("destroy")) {return;}
            if (ecpm > bestPrice) {
                previousPlatform = VideoFlow.this.platform;
                previousPrice = bestPrice;
                cached = bidding;
                // bidding=true marks the winner as a bid load, which is passed to
                // GdtAdHolder.sendLoss for the losers.
                bidding = true;
                previousAdId = currentAdId;
                bestPrice = ecpm;
                VideoFlow.this.platform = platform;
                currentAdId = location;
            } else if (ecpm > previousPrice) {
                previousPrice = ecpm;
            }
            if (timedOut) return;
            if (pendingBid <= 0) {
                proxyListener.onViewReleased(null);
            } else {
                // Reruns bidTask, which resumes at bidIndex; once every entry has been issued it
                // only repeats the no-fill check.
                handler.post(bidTask);
            }
        }

        @Override public void onError(String ecpm, String message) {
            synchronized (VideoFlow.this) { pendingBid--; }
            if(VideoFlow.this.platform.equals("destroy")) {return;}
            if (timedOut) return;
            if (pendingBid <= 0){
                proxyListener.onViewReleased(null);
            }else {
                handler.post(bidTask);
            }
        }
    };

    public final Runnable bidTask = new Runnable() {
        @Override public void run() {
            JSONArray bid = bidData;
            int index = bidIndex;
            // Unlike the waterfall, all bid entries are issued in one pass with no concurrency
            // limit, each at its raw sort price.
            while(index < bidCount) {
                JSONObject item = bid.optJSONObject(index);
                index++;
                // bidIndex advances before the load starts, so a rerun of this task never issues
                // an entry twice.
                bidIndex = index;
                String plat = item.optString("plat");
                int price = item.optInt("sort");
                String id = item.optString("id");
                // A suffix after "-" is dropped, e.g. "gdt-2" becomes "gdt"; a leading "-" is kept
                // because indexOf must be above 0.
                if (plat.indexOf("-")>0) plat = plat.substring(0, plat.indexOf("-"));
                boolean defaultBidding = true;
                String sdkAppId = item.optString("token");
                String msg = "";
                switch (plat) {
                    case "gdt":
                        // gdt slots load only if the response's lns flag or AdConfig.simState is
                        // non-zero.
                        if ((simStatus != 0)||(AdConfig.simState != 0)) {
                            if (!TextUtils.isEmpty(id) && AdConfig.gdtEnabled) {
                                loadGdt(id.trim(), price, defaultBidding, bidCallback);
                            }else{
                                msg = "未初始化，跳过"; StringHelper.saveConcat("videoFlow----", plat, msg);
                            }
                        }else{
                            msg = "无手机卡，跳过"; StringHelper.saveConcat("videoFlow----", plat, msg);
                        }
                        break;
                    case "ks":
                        if (!TextUtils.isEmpty(id) && AdConfig.ksEnabled) {
                            loadKs(id.trim(), sdkAppId, price, defaultBidding, bidCallback);
                        }else{
                            msg = "未初始化，跳过"; StringHelper.saveConcat("videoFlow----", plat, msg);
                        }
                        break;
                    case "gm":
                        if (!TextUtils.isEmpty(id) && AdConfig.gmEnabled) {
                            loadCsj(id.trim(), price, defaultBidding, bidCallback);
                        }else{
                            msg = "未初始化，跳过"; StringHelper.saveConcat("videoFlow----", plat, msg);
                        }
                        break;
                    case "csj":
                        if (!TextUtils.isEmpty(id) && AdConfig.csjEnabled) {
                            loadCsj(id.trim(), price, defaultBidding, bidCallback);
                        }else{
                            msg = "未初始化，跳过"; StringHelper.saveConcat("videoFlow----", plat, msg);
                        }
                        break;
                    default:
                        msg = "不在正规渠道内，请联系广告商且提供log日志";StringHelper.saveConcat("videoFlow----", plat, msg);
                        break;
                }
            }
            // countPending runs synchronously inside each load call, so zero here means no bid
            // load was issued or all have returned.
            if(pendingBid <= 0 && bestPrice < 0) {
                errorCode = "CJ-10004"; errorMessage = "广告填充失败，请稍后尝试~";
                AdConfig.mainHandler.post(noFillTask);
            }
        }
    };

    /** 分批加载 */
    public static void loadBatch(VideoFlow cls, 
    		final JSONArray adData, final int currentIndex, final int maxConcurrent) {
        // Starts loads for up to maxConcurrent entries from currentIndex, stopping at validCount.
        int index = currentIndex;
        int concurrent = maxConcurrent;
        // The window grows by one for each skipped entry, so skips do not use up slots. Example:
        // start 0, size 1, entry 0 unknown gives concurrent 2, and entry 1 is tried.
        while (index < currentIndex + concurrent) {
        	// Stops at validCount rather than adData.length(), so a shortened waterfall ends here.
        	if(cls.validCount - 1 < index) break;
            JSONObject item = adData.optJSONObject(index);
            index++;
            cls.currentIndex = index;
            String plat = item.optString("plat");
            int base = item.optInt("sort");
            String id = item.optString("id");
            if (plat.indexOf("-")>0) plat = plat.substring(0, plat.indexOf("-"));
            // The entry's price is discounted by bidFloor out of 10000. Example: bidFloor 2000,
            // sort 500 gives 8000*500/10000 = 400.
            int price = cls.bidFloor != 0 ? (int)((10000.0 - cls.bidFloor) * base / 10000.0) : base;
            // Entries are ordered by price, so once one cannot beat bestPrice the rest of the
            // waterfall is dropped.
            if(price < cls.bestPrice) {
                AdUtils.logDebug("videoFlow", "已有更高价格"+"：" + plat+"-" +id);
                cls.validCount = cls.currentIndex - 1;
                // If this was the batch's first entry, no load started in this call, so the
                // outcome is decided here.
                if(index - 1 == currentIndex) cls.proxyListener.onViewReleased(null);
                return;
            }
            // Waterfall loads pass the undiscounted sort price to the SDK tasks; the discounted
            // value is used only for the comparison above.
            boolean defaultBidding = false;
            String sdkAppId = item.optString("token");
            String msg = "";
            switch (plat){
                case "gdt":
                	if ((cls.simStatus != 0)||(AdConfig.simState != 0)) {
                		if (!TextUtils.isEmpty(id) && AdConfig.gdtEnabled) {
                			cls.loadGdt(id.trim(), base, defaultBidding, cls.loadCallback);
                		}else{
                			concurrent++; msg = "未初始化，跳过"; StringHelper.saveConcat("videoFlow----", plat, msg);
                		}
                    }else{
                		concurrent++; msg = "无手机卡，跳过"; StringHelper.saveConcat("videoFlow----", plat, msg);
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(id) && AdConfig.ksEnabled) {
                        cls.loadKs(id.trim(), sdkAppId, base, defaultBidding, cls.loadCallback);
                    }else{
                        concurrent++; msg = "未初始化，跳过"; StringHelper.saveConcat("videoFlow----", plat, msg);
                    }
                    break;
                case "gm":
                    if (!TextUtils.isEmpty(id) && AdConfig.gmEnabled) {
                    	cls.loadCsj(id.trim(), base, defaultBidding, cls.loadCallback);
                    }else{
                        concurrent++; msg = "未初始化，跳过"; StringHelper.saveConcat("videoFlow----", plat, msg);
                    }
                    break;
	            case "csj":
                    if (!TextUtils.isEmpty(id) && AdConfig.csjEnabled) {
                    	cls.loadCsj(id.trim(), base, defaultBidding, cls.loadCallback);
                    }else{
                        concurrent++; msg = "未初始化，跳过"; StringHelper.saveConcat("videoFlow----", plat, msg);
                    }
                    break;
                default:
                    concurrent++; msg = "不在正规渠道内，请联系广告商且提供log日志"; StringHelper.saveConcat("videoFlow----", plat, msg);
                    break;
            }
            // Stops starting loads once the pending count reaches the response's concurrency
            // limit.
            if (cls.pendingNormal >= cls.maxConcurrent) return;
        }
        // Posts the fill error only when nothing is pending, nothing filled and every entry has
        // been tried.
        if(cls.pendingNormal <= 0 && cls.bestPrice < 0 && cls.currentIndex >= cls.validCount) {
            cls.errorCode = "CJ-10004"; cls.errorMessage = "广告填充失败，请稍后尝试~";
            AdConfig.mainHandler.post(cls.errorTask);
        }
    }

    /**
     * 清理非当前最优的旧广告实例，释放内存和资源。
     *
     * @param oldData 旧的广告数据列表
     */
    public final void removeOldAds(JSONArray oldData) {
        // Entries that are not JSON objects are not handled and would throw here.
        if (oldData == null) return;

        for (int i = 0; i < oldData.length(); i++) {
            JSONObject dataObject = oldData.optJSONObject(i);
            String plat = dataObject.optString("plat");
            String location = dataObject.optString("id");
            if (plat.indexOf("-")>0) plat = plat.substring(0, plat.indexOf("-"));
            // The current winner is kept; every other listed slot is released and removed from its
            // map.
            if (location.equals(currentAdId)) continue;
            switch (plat) {
                case "gdt":
                    if (gdtAds.get(location) != null) {
                        NativeUnifiedADData nativeAd = gdtAds.get(location).nativeAd;
                        if (nativeAd != null) nativeAd.destroy();
                        gdtAds.remove(location);
                    }
                    break;
                case "ks":
                    if (ksAds.get(location) != null){
                        KsAdHolder holder = ksAds.get(location);
                        // ks draw ads are only dereferenced; gdt and csj/gm ads get destroy().
                        if (holder.drawAd != null) holder.drawAd = null;
                        ksAds.remove(location);
                    }
                    break;
                case "gm":
                case "csj":
                    if (csjAds.get(location) != null) {
                        TTNativeExpressAd interstitialAd = csjAds.get(location).interstitialAd;
                        if (interstitialAd != null) interstitialAd.destroy();
                        csjAds.remove(location);
                    }
                    break;
            }
        }
    }

    /**
     * countPending runs on the caller's thread before the SDK work is posted to the main handler.
     * Pending counts therefore include loads not yet started, which the concurrency and no-fill
     * checks rely on.
     */
    public final void loadGdt(String id,int base,boolean defaultBidding, AdLoadCallback param) {
        countPending(defaultBidding);
        AdConfig.mainHandler.post(new GdtDrawLoadTask(VideoFlow.this, id, defaultBidding, base, param));
    }

    public final void loadKs(String id, String sdkAppId, int base, boolean defaultBidding, AdLoadCallback param) {
        countPending(defaultBidding);
        AdConfig.mainHandler.post(new KsDrawLoadTask(VideoFlow.this, id, defaultBidding, base, sdkAppId, param));
    }

    public final void loadCsj(final String id, final int base, final boolean defaultBidding, final AdLoadCallback param) {
        countPending(defaultBidding);
        AdConfig.mainHandler.post(new Runnable() {
            @Override public void run() {
                // A new loader replaces any earlier one for this id.
                csjAds.put(id, new CsjAdLoader());
                CsjAdLoader loader = csjAds.get(id);
                loader.discount = bidFloor;
                loader.price = base;
                // updateAdConfig is called after discount and price are set.
                loader.updateAdConfig();
                loader.slotKey = id;
                loader.listener = param;
                loader.scene = requestId;
                loader.logTag = "videoFlow";
                // 2 秒后触发加载超时检查
                Message message = StringHelper.putFlagMessage(false, loader.renderedFlags, id);
                message.obj = id;
                loader.timeoutHandler.sendMessageDelayed(message, 2000L);
                // Width and height are converted from dp with the current activity before the slot
                // is built.
                AdSlot slot = new AdSlot.Builder().setCodeId(id)
                        .setExpressViewAcceptedSize(AdHelper.dpToPx(activity,adWidth), AdHelper.dpToPx(activity,adHeight))
                        .setAdCount(1).build();
                AdReporter.reportRequest(loader.platform, id, requestId);
                // proxyListener is passed so the listener can forward view events to the caller.
                TTAdSdk.getAdManager().createAdNative(activity)
                        .loadExpressDrawFeedAd(slot, new TtNativeExpressListener2(loader, id, requestId, param, proxyListener, activity, advertId));
            }
        });
    }

    /** 广告位数+1 */
    public final synchronized void countPending(boolean defaultBidding) {
        // true counts toward the bid phase and false toward the waterfall.
        if (defaultBidding) pendingBid++;
        else pendingNormal++;
    }

    public void reportResults() {
        // The check and set are done under the lock so concurrent callers report only once.
        synchronized (this) {
            if (started) return;
            started=true;
        }
        // Network reporting runs on a new thread; holder updates go back to the main handler.
        new Thread(new Runnable() {
            @Override public void run() {
                int price = bestPrice;
                int secondPrice = previousPrice;
                // Undoes the bidFloor discount to get reported prices. Example: bidFloor 2000,
                // bestPrice 400 gives 400/0.8 = 500.
                if (bidFloor != 0) {
                    price = (int)(bestPrice / ((10000- bidFloor) / (double)10000));
                    secondPrice = (int)(previousPrice / ((10000- bidFloor) / (double)10000));
                }
                // deadline holds the load start time, so this value is the elapsed time.
                long delaty = System.currentTimeMillis() - deadline;
                AdReporter.reportResult(activity,advertId,bidFloor,requestId,delaty);
                AdUtils.logDebug("videoFlow", "sendTask");
                // The win price uses the winning platform; on a failure path bestPrice may still
                // be -1.
                AdConfig.reportWinPrice(activity, advertId, platform, price);
                final int winPrice = price;
                final int lossPrice = secondPrice;
                AdConfig.mainHandler.post(new Runnable() {
                    @Override public void run() {
                int price = winPrice;
                int secondPrice = lossPrice;
                // Non-winning gdt slots get a loss notice with the winning price; the winner gets
                // the runner-up price.
                for (Map.Entry<String, GdtAdHolder> entry : gdtAds.entrySet()) {
                    GdtAdHolder value = entry.getValue();
                    String location = entry.getKey();
                    if (!location.equals(currentAdId)){
                        value.sendLoss(price, bidding,platform);
                    }else{
                        value.sendWin(secondPrice);
                    }
                }
                // ks slots follow the same win/loss split; csj loaders get no notice here.
                for (Map.Entry<String, KsAdHolder> entry : ksAds.entrySet()) {
                    KsAdHolder value = entry.getValue();
                    String location = entry.getKey();
                    if (!location.equals(currentAdId)){
                        value.reportExposureFailed(price, platform);
                    }else{
                        value.updateBidEcpm(secondPrice);
                    }
                }
                // Cleanup runs after the notices so the losing holders still exist while being
                // notified.
                removeOldAds(adData);
                removeOldAds(bidData);
                    }
                });
            }
        }).start();
    }

    /** 分批加载Runnable */
    public final Runnable batchTask = new Runnable() {
        @Override
        public void run() {
            // Uses the full maxConcurrent window; a waterfall failure continues with a window of
            // 1.
            loadBatch(VideoFlow.this,adData,currentIndex, maxConcurrent);
        }
    };

    public final void handleResponse(String response, String rId) {
        // Without SDK initialisation both failure tasks are posted, so the second one sends
        // CJ-10005.
        if (!AdConfig.initialized){
            errorCode = "CJ-10005"; errorMessage = "请检查初始化是否成功";
            AdConfig.mainHandler.post(errorTask);
            AdConfig.mainHandler.post(noFillTask);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt("code");
            String message = json.optString("message");
            // Only code 1 is success; any other code becomes error "CJ-" plus that code, with the
            // response message.
            if (code == 1) {
                adData = json.optJSONArray("data");
                bidData = json.optJSONArray("bid");
                // A non-empty rId from the caller takes priority over the response's rId.
                if (!rId.equals("")) requestId = rId;
                else requestId = json.optString("rId");
                maxConcurrent = json.optInt("con");
                // A missing or zero "con" falls back to 6 concurrent waterfall loads.
                if (maxConcurrent < 1) maxConcurrent = 6;
                simStatus = json.optInt("lns");
                bidFloor = json.optInt("mId");

                timeoutMs = json.optInt("load");
                // Values under 100 fall back to 10000; the timeout timer in load() uses whatever
                // value is set when it is armed.
                if (timeoutMs < 100) timeoutMs = 10000;
                validCount = (adData == null) ? 0 : adData.length();
                bidCount = (bidData == null) ? 0 : bidData.length();
                AdUtils.postEvent("videoFlow-http",requestId + "-" + maxConcurrent);
                // Both phases are posted to the worker handler, so they run one after the other on
                // that thread.
                handler.post(batchTask);
                handler.post(bidTask);
            } else {
                AdUtils.logDebug("http-code",code + "--" + message);
                errorCode = "CJ-" + code; errorMessage = message;
                AdConfig.mainHandler.post(errorTask);
                AdConfig.mainHandler.post(noFillTask);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            errorCode = "CJ-10002"; errorMessage = "数据解析失败";
            AdConfig.mainHandler.post(errorTask);
            AdConfig.mainHandler.post(noFillTask);
        }
    }

    /** 释放所有缓存广告 */
    public void destroy(){
        // The "destroy" marker makes late load callbacks return early until reset() clears it.
        platform = "destroy";
        for (Map.Entry<String, CsjAdLoader> entry : csjAds.entrySet()) {entry.getValue().clearFullScreenAd();}
        csjAds.clear();
        for (Map.Entry<String, GdtAdHolder> entry : gdtAds.entrySet()) {entry.getValue().destroyInterstitial();}
        gdtAds.clear();
        for (Map.Entry<String, KsAdHolder> entry : ksAds.entrySet())  {entry.getValue().releaseInterstitial();}
        ksAds.clear();
    }

    /**重置变量*/
    public void reset(){
        // timeoutMs, maxConcurrent and simStatus are not restored here and keep values from the
        // last parsed response.
        bidFloor = 0;
        currentAdId = ""; platform = ""; requestId = ""; extra = "";
        previousPrice = -1;
        bidCount = 0; validCount = 0;
        bidding=false;
        currentIndex = 0; pendingNormal = 0; pendingBid = 0;
        started=false; bidFailed = false;waterfallFailed = false;
        bestPrice = -1;
        bidIndex = 0;
        finished = false;timedOut = false;

        // The shared worker thread is started the first time its looper is missing; handler then
        // runs batchTask and bidTask on it.
        if (AdConfig.workThread.getLooper() == null ) AdConfig.workThread.start();
        handler = new Handler(AdConfig.workThread.getLooper());
    }

    /** 预加载广告 */
    public void load(final Activity activity, final String advertId,final int adWidth, final int adHeight, final ViewListener param) {
        // The error goes straight to the caller's listener, and no state is changed.
        if (!AdConfig.initialized) {
            param.onError("CJ-10005","请检查初始化是否成功");
            return;
        }

        this.activity=activity; this.advertId=advertId; this.listener = param;
        this.adWidth = adWidth; this.adHeight = adHeight;
        // Releases the previous load's ads before reset() clears the counters and marker.
        destroy();
        reset();
        // Start time of this load; reportResults uses it to compute the elapsed time.
        deadline = System.currentTimeMillis();
        AdUtils.postEvent("开始调用VideoFlow", advertId);

        // A stored response for this advertId is used at once, so loading does not wait for the
        // network.
        if (!AdUtils.getString2(activity, "ad" + VideoFlow.this.advertId).equals("")) {
            String string = AdUtils.getString2(activity, StringHelper.newBuilder("ad").append(VideoFlow.this.advertId).toString());
            handleResponse(string,"");
        }

        AdConfig.mainHandler.removeCallbacks(timeoutTask);
        // The timer is armed after the cached response is parsed, so a cached "load" value sets
        // its delay.
        AdConfig.mainHandler.postDelayed(timeoutTask, timeoutMs);

        Map<String,Object> map = new HashMap<String,Object>();
        map.put("appKey", AdConfig.appKey);
        map.put("advertId", advertId);
        AdReporter.post(activity,"https://api.adplatform.example/ad/map", map,new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                // A network failure is reported only when there is no stored response to fall back
                // on.
                if (AdUtils.getString2(activity, StringHelper.newBuilder("ad").append(VideoFlow.this.advertId).toString()).equals("")) {
                    errorCode = "CJ-10001"; errorMessage = "网络状态较差，请稍后重试~";
                    AdConfig.mainHandler.post(errorTask);
                    AdConfig.mainHandler.post(noFillTask);
                }
            }

            @Override
            public void onSuccess(String response) {
                // The fresh response is parsed only on the first load with no stored copy;
                // otherwise it is just saved for the next load.
                if (AdUtils.getString2(activity, StringHelper.newBuilder("ad").append(VideoFlow.this.advertId).toString()).equals("")) {
                    handleResponse(response, AdConfig.getRequestId());
                }
                AdUtils.putString(activity, StringHelper.newBuilder("ad").append(VideoFlow.this.advertId).toString(), response);
            }
        });
    }
}
