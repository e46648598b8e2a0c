/*
 * Loads one banner ad by running a waterfall pass and a bidding pass over platform slots listed in
 * a JSON config, then shows the highest-priced result. load resets state, handles a cached config
 * if one exists, arms a timeout and fetches a fresh config over HTTP. handleResponse then posts
 * requestTask and bidLoopTask to a worker Handler. Each slot load raises a pending counter through
 * countPending and reports to normalCallback or bidCallback, which track the best and runner-up
 * prices and start more loads. innerListener decides when all loads are done or the timeout has
 * fired, runs fillResult once to report prices and destroy losing ads, and forwards a single
 * result to the caller; show then adds the winner's view to a container.
 */
package ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerView;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.banner2.UnifiedBannerView;

import ad.core.AdConfig;
import ad.core.AdHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.core.HttpCallback;

import ad.mediation.AnythinkAdHolder;
import ad.mediation.CsjAdLoader;
import ad.mediation.GdtAdHolder;
import ad.mediation.NativeExpressListener;

import ads.callback.AdListener2;

import app.ad.AdUtils;
import app.text.StringHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 横幅广告管理。
 */
public class BannerAdManager {

    // ===== 关键字段 =====
    public String adKey = "";
    /** 最多同时请求的广告数，默认 6 */
    public int maxConcurrent = 6;
    /** 当前最高价格 */
    public int bestPrice = -1;
    /** 二竞出价价格 */
    public int runnerUpPrice = 0;
    /**
     * Number of bid entries to walk; set from bidArray's length in handleResponse, and both
     * bidLoopTask and bidCallback compare fetchIndex against it.
     */
    public int bidArrayLength;
    /**
     * Number of waterfall entries to consider; loadSequence and normalCallback can shrink it to
     * requestIndex - 1, which ends the waterfall early once a request would not beat bestPrice.
     */
    public int dataArrayLength;
    /** 最高价是否来自竞价请求 */
    public boolean bidResult;
    /** 主流程请求进度 */
    public int requestIndex;
    /** 顺序请求中尚未返回的数量 */
    public int pendingNormalCount;
    /** 竞价请求中尚未返回的数量 */
    public int pendingBidCount;
    /** 服务端返回的请求 id */
    public String requestId;
    /** 胜出广告的平台 */
    public String winnerPlatform;
    /** 胜出广告的广告位 id */
    public String winnerId;
    /** 是否已执行过一次 fillResult */
    public boolean started;

    /** fallbackErrorTask 是否已执行 */
    public boolean hasError;
    /** errorTask 是否已执行 */
    public boolean hasFinished;

    /** 广告加载过程中发生的具体错误码 */
    public String errorCode;
    /** 广告加载过程中发生的具体错误消息 */
    public String errorMessage;

    /** 正常顺序请求数组 */
    public JSONArray dataArray;
    /** 竞价请求数组 */
    public JSONArray bidArray;
    /** 竞价请求进度 */
    public int fetchIndex;

    /** 价格折扣（万分比） */
    public int priceDiscount;

    /** 是否已回调加载结果 */
    public boolean loadDone;

    /** 自身等待广告加载的超时时间 */
    public int timeoutMillis = 10000;

    /** 自身等待广告加载是否超时 */
    public boolean timedOut = false;

    // ===== 平台广告对象缓存（用于展示与销毁） =====
    public Map<String, CsjAdLoader> csjAds = new HashMap<>();
    /** 广点通（GDT）广告，按广告位 id 缓存 */
    public Map<String, GdtAdHolder> gdtAds = new HashMap<>();
    /**
     * ATBannerView holders keyed by slot id, filled by TkBannerLoadTask and emptied by
     * destroyOldAds and resetAds.
     */
    public Map<String, AnythinkAdHolder> tkAds = new HashMap<>();

    /** 外部传入的广告尺寸 */
    public int bannerWidth;
    /**
     * Used by TkBannerLoadTask as layout pixels (zero means derive from width) and by loadCsjAd
     * after a dp-to-px conversion.
     */
    public int bannerHeight;

    /**
     * Context passed to every SDK load, config cache read and report during the current load.
     */
    public Activity activity;
    public String advertId;

    /**
     * The caller's listener; it may be null, so innerListener checks it before each forward.
     */
    public AdListener2 listener;
    /**
     * Worker-thread Handler rebuilt by resetState; it runs requestTask, bidLoopTask and the
     * single-entry waterfall retries.
     */
    public Handler handler;
    /**
     * Set in load; fillResult reports the elapsed time since this value.
     */
    public long startTime;

    /**
     * Every completion and failure path ends here, and loadDone keeps the caller to one onLoad or
     * onError per load.
     */
    public AdListener2 innerListener = new AdListener2() {
        @Override
        public void onLoad() {
            // While any waterfall or bid load is still pending, completion waits, unless
            // timeoutTask has already set timedOut.
            if (pendingNormalCount > 0 || pendingBidCount > 0) {
                if (!timedOut) {
                    return;
                }
            }
            // && binds tighter than ||, so this passes when both lists are used up, or when the
            // timeout fired whatever the indexes are.
            if (requestIndex >= dataArrayLength && fetchIndex >= bidArrayLength || timedOut) {
                if (loadDone) {
                    return;
                }
                // bestPrice stays at -1 from resetState when no load succeeded, so this reports a
                // fill failure instead of a winner.
                if (bestPrice < 0) {
                    errorCode = "CJ-10004";
                    errorMessage = "广告填充失败，请稍后尝试~";
                    innerListener.onError(errorCode, errorMessage);
                } else {
                    fillResult();
                    if (listener != null) {
                        // loadDone is set only when a listener exists, so a null listener leaves
                        // later calls free to settle again.
                        loadDone = true;
                        listener.onLoad();
                    }
                    return;
                }
            }
        }

        // onShow, onClick and onClose pass straight through to the caller's listener when it is
        // set.
        @Override
        public void onShow() {
            if (listener != null) {
                listener.onShow();
            }
        }

        @Override
        public void onClick() {
            if (listener != null) {
                listener.onClick();
            }
        }

        @Override
        public void onClose() {
            if (listener != null) {
                listener.onClose();
            }
        }

        @Override
        public void onError(String code, String message) {
            // fillResult still runs on failure so any price already received is reported and any
            // loaded ads are destroyed.
            if (!loadDone) {
                fillResult();
                if (listener != null) {
                    loadDone = true;
                    listener.onError(code, message);
                }
            }
        }
    };

    /**
     * Posted by load after timeoutMillis; setting timedOut stops the callbacks from driving
     * further loads and lets onLoad skip the pending check.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!loadDone) {
                timedOut = true;
                if (bestPrice >= 0) {
                    innerListener.onLoad();
                } else {
                    errorCode = "CJ-10008";
                    errorMessage = "加载超时";
                    innerListener.onError(errorCode, errorMessage);
                }
            }
        }
    };

    /**
     * 与 fallbackErrorTask 都执行后，若尚未回调结果则回调错误
     */
    public Runnable errorTask = new Runnable() {
        // Posted with fallbackErrorTask; hasError is only set by fallbackErrorTask, so whichever
        // of the two runs second is the one that reports. For example, when handleResponse fails
        // it posts errorTask and then fallbackErrorTask, so the error comes out of
        // fallbackErrorTask.
        @Override
        public void run() {
            hasFinished = true;
            if (hasError && hasFinished && !loadDone) {
                innerListener.onError(errorCode, errorMessage);
            }
        }
    };

    /**
     * 与 errorTask 都执行后，若没有任何广告价格则回调错误
     */
    public Runnable fallbackErrorTask = new Runnable() {
        // Posted by bidLoopTask when the bid list ends with nothing pending and no price; it
        // reports only after the waterfall's errorTask has also run and bestPrice is still
        // negative.
        @Override
        public void run() {
            hasError = true;
            if (hasError && hasFinished && bestPrice < 0) {
                innerListener.onError(errorCode, errorMessage);
            }
        }
    };

    /**
     * Starts the waterfall from requestIndex with the full maxConcurrent window.
     */
    public Runnable requestTask = new Runnable() {
        @Override
        public void run() {
            loadSequence(BannerAdManager.this, dataArray, requestIndex, maxConcurrent);
        }
    };

    /**
     * Starts bid entries from fetchIndex until pendingBidCount reaches maxConcurrent; bidCallback
     * posts it again to continue the walk after each result.
     */
    public Runnable bidLoopTask = new Runnable() {
        @Override
        public void run() {
            JSONArray bidArray = BannerAdManager.this.bidArray;
            for (int index = fetchIndex; index < bidArrayLength; index++) {
                JSONObject monitoring = bidArray.optJSONObject(index);
                // fetchIndex moves past this entry before the load starts, so a later repost
                // resumes after it even if the loop returns early.
                fetchIndex = index + 1;
                String p = monitoring.optString("plat");
                int c = monitoring.optInt("sort");
                String id = monitoring.optString("id");
                // Any suffix after the first '-' is dropped, so "csj-x" is routed as "csj"; a
                // leading '-' (index 0) is kept as is.
                if (p.indexOf("-") > 0) {
                    p = p.substring(0, p.indexOf("-"));
                }
                monitoring.optString("token");
                switch (p) {
                    case "tk" -> {
                        if (!TextUtils.isEmpty(id) && AdConfig.tkEnabled) {
                            id = id.trim();
                            loadTk(id, c, true, bidCallback);
                        } else {
                            StringHelper.saveConcat("banner----", p, "未初始化，跳过");
                        }
                    }
                    case "csj" -> {
                        if (!TextUtils.isEmpty(id) && AdConfig.csjEnabled) {
                            id = id.trim();
                            loadCsjAd(id, c, true, bidCallback);
                        } else {
                            StringHelper.saveConcat("banner----", p, "未初始化，跳过");
                        }
                    }
                    case "gdt" -> {
                        if (!TextUtils.isEmpty(id) && AdConfig.gdtEnabled) {
                            id = id.trim();
                            // "gdt" entries go through loadCsj, which posts a GdtBannerLoadTask.
                            loadCsj(id, c, true, bidCallback);
                        } else {
                            StringHelper.saveConcat("banner----", p, "未初始化，跳过");
                        }
                    }
                    case "gm" -> {
                        if (!TextUtils.isEmpty(id) && AdConfig.gmEnabled) {
                            id = id.trim();
                            // "gm" entries use the same CsjAdLoader path as "csj".
                            loadCsjAd(id, c, true, bidCallback);
                        } else {
                            StringHelper.saveConcat("banner----", p, "未初始化，跳过");
                        }
                    }
                    default -> {
                        // 均不符合上述则报警
                        StringHelper.saveConcat("banner----", p, "不在正规渠道内，请联系广告商且提供log日志");
                    }
                }
                // Caps the bids in flight at maxConcurrent; the remaining entries wait for
                // bidCallback to repost this task.
                if (pendingBidCount >= maxConcurrent) {
                    return;
                }
            }
            // When no bid was started or all have finished without a price, the fill error is
            // handed to fallbackErrorTask, paired with the waterfall's errorTask.
            if (pendingBidCount > 0 || bestPrice >= 0) {
                // 有进行中的或者已有结果，不需要在这里error
            } else {
                errorCode = "CJ-10004";
                errorMessage = "广告填充失败，请稍后尝试~";
                AdConfig.mainHandler.post(fallbackErrorTask);
            }
        }
    };

    /**
     * Waterfall results. A higher price moves the old best down to runner-up; otherwise the price
     * can still raise the runner-up. Example: best 50 and runner-up 0, then price 80 gives best 80
     * and runner-up 50, then price 60 gives runner-up 60.
     */
    public AdLoadCallback normalCallback = new AdLoadCallback() {
        @Override
        public void onSuccess(String adName, String slotId, int price) {
            StringHelper.saveConcat3(adName, "-", slotId, "banner-loadSuccess");
            // resetAds sets "destroy" to mark the instance as torn down, so late callbacks are
            // ignored.
            if (winnerPlatform.equals("destroy")) {
                return;
            }
            if (price > bestPrice) {
                runnerUpPrice = bestPrice;
                bidResult = false;
                winnerPlatform = adName;
                winnerId = slotId;
                bestPrice = price;
            } else if (price > runnerUpPrice) {
                runnerUpPrice = price;
            }
            // Synchronized on the manager, like countPending, so increments and decrements from
            // different threads don't interleave.
            synchronized (BannerAdManager.this) { pendingNormalCount -= 1; }
            if (timedOut) {
                return;
            }
            if (pendingNormalCount <= 0) {
                // Once a success arrives with nothing pending, the waterfall is cut at the entries
                // already requested, so lower-ranked entries are never loaded and onLoad sees it
                // as used up.
                dataArrayLength = requestIndex - 1;
                innerListener.onLoad();
            }
        }

        @Override
        public void onError(String code, String message) {
            if (winnerPlatform.equals("destroy")) {
                return;
            }
            synchronized (BannerAdManager.this) { pendingNormalCount -= 1; }
            if (timedOut) {
                return;
            }
            // A failure with nothing left to request lets onLoad settle; otherwise one more entry
            // is requested on the worker handler to replace the failed slot.
            if (pendingNormalCount <= 0 && requestIndex >= dataArrayLength) {
                innerListener.onLoad();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadSequence(BannerAdManager.this, dataArray, requestIndex, 1);
                    }
                });
            }
        }
    };

    /**
     * Same price bookkeeping as normalCallback, but a new best sets bidResult to true, and the
     * pending count drops before the destroy check.
     */
    public final AdLoadCallback bidCallback = new AdLoadCallback() {
        @Override
        public void onSuccess(String adName, String slotId, int price) {
            StringHelper.saveConcat3(adName, "-", slotId, "banner-loadSuccess");
            synchronized (BannerAdManager.this) { pendingBidCount -= 1; }
            if (winnerPlatform.equals("destroy")) {
                return;
            }
            if (price > bestPrice) {
                runnerUpPrice = bestPrice;
                bidResult = true;
                winnerPlatform = adName;
                winnerId = slotId;
                bestPrice = price;
            } else if (price > runnerUpPrice) {
                runnerUpPrice = price;
            }
            if (timedOut) {
                return;
            }
            // Report when the last bid returns and no entries remain, otherwise let bidLoopTask
            // launch the next entries.
            if (pendingBidCount <= 0 && fetchIndex >= bidArrayLength) {
                innerListener.onLoad();
            } else {
                handler.post(bidLoopTask);
            }
        }

        @Override
        public void onError(String code, String message) {
            synchronized (BannerAdManager.this) { pendingBidCount -= 1; }
            if (winnerPlatform.equals("destroy")) {
                return;
            }
            if (timedOut) {
                return;
            }
            if (pendingBidCount <= 0 && fetchIndex >= bidArrayLength) {
                innerListener.onLoad();
            } else {
                handler.post(bidLoopTask);
            }
        }
    };

    /**
     * 从 index 开始按顺序请求广告，最多 maxConcurrent 个。
     */
    public static void loadSequence(BannerAdManager manager, JSONArray dataArray, int index, int maxConcurrent) {
        // The loop steps to manager.requestIndex, which each pass sets to index1 + 1. The local
        // maxConcurrent grows for each skipped entry, so skips don't use up the window. Example:
        // index 0, maxConcurrent 2, entry 0 disabled gives 3, so entries 1 and 2 are still
        // requested.
        for (int index1 = index; index1 < index + maxConcurrent && manager.dataArrayLength - 1 >= index1; index1 = manager.requestIndex) {
            JSONObject item = dataArray.optJSONObject(index1);
            manager.requestIndex = index1 + 1;
            String p = item.optString("plat");
            int c = item.optInt("sort");
            String id = item.optString("id");
            if (p.indexOf("-") > 0) {
                p = p.substring(0, p.indexOf("-"));
            }
            // priceDiscount is in ten-thousandths: with a discount of 2000 and c of 500, rC = 8000
            // * 500 / 10000 = 400. This is compared against bestPrice.
            int rC = manager.priceDiscount != 0 ? (int) ((10000.0 - manager.priceDiscount) * c / 10000.0) : c;
            // An entry cheaper than the current best ends the waterfall. onLoad is called here
            // only when the first entry of this call is cut; otherwise the loads this call already
            // started will trigger it.
            if (rC < manager.bestPrice) {
                AdUtils.logDebug("banner", "已有更高价格：" + p + "-" + id);
                manager.dataArrayLength = manager.requestIndex - 1;
                if (index1 == index) {
                    manager.innerListener.onLoad();
                }
                return;
            }
            item.optString("token");
            switch (p) {
                case "tk" -> {
                    if (!TextUtils.isEmpty(id) && AdConfig.tkEnabled) {
                        id = id.trim();
                        manager.loadTk(id, c, false, manager.normalCallback);
                    } else {
                        maxConcurrent++;
                        StringHelper.saveConcat("banner----", p, "未初始化，跳过");
                    }
                }
                case "csj" -> {
                    if (!TextUtils.isEmpty(id) && AdConfig.csjEnabled) {
                        id = id.trim();
                        manager.loadCsjAd(id, c, false, manager.normalCallback);
                    } else {
                        maxConcurrent++;
                        StringHelper.saveConcat("banner----", p, "未初始化，跳过");
                    }
                }
                case "gdt" -> {
                    if (!TextUtils.isEmpty(id) && AdConfig.gdtEnabled) {
                        id = id.trim();
                        manager.loadCsj(id, c, false, manager.normalCallback);
                    } else {
                        maxConcurrent++;
                        StringHelper.saveConcat("banner----", p, "未初始化，跳过");
                    }
                }
                case "gm" -> {
                    if (!TextUtils.isEmpty(id) && AdConfig.gmEnabled) {
                        id = id.trim();
                        manager.loadCsjAd(id, c, false, manager.normalCallback);
                    } else {
                        maxConcurrent++;
                        StringHelper.saveConcat("banner----", p, "未初始化，跳过");
                    }
                }
                default -> {
                    // 均不符合上述则报警
                    maxConcurrent++;
                    StringHelper.saveConcat("banner----", p, "不在正规渠道内，请联系广告商且提供log日志");
                }
            }
            // This checks the field maxConcurrent, not the local copy enlarged by skipped entries,
            // so the in-flight cap stays the configured one.
            if (manager.pendingNormalCount >= manager.maxConcurrent) {
                return;
            }
        }
        // The fill error is raised only when nothing is pending, no price exists and every entry
        // has been requested; errorTask then waits for the bid side's fallbackErrorTask.
        if (manager.pendingNormalCount > 0 || manager.bestPrice >= 0 || manager.requestIndex < manager.dataArrayLength) {
            return;
        }
        manager.errorCode = "CJ-10004";
        manager.errorMessage = "广告填充失败，请稍后尝试~";
        AdConfig.mainHandler.post(manager.errorTask);
    }

    /**
     * The pending count is raised before the task is posted, so a fast callback can't decrement it
     * first.
     */
    public final void loadCsj(String slotId, int c, boolean isBid, AdLoadCallback callback) {
        countPending(isBid);
        AdConfig.mainHandler.post(new GdtBannerLoadTask(this, slotId, isBid, c, callback));
    }

    /**
     * 处理服务端响应，设置数据、并发数量和超时时间。
     */
    public final void handleResponse(String data, String requestId) {
        // Not initialized: both paired tasks are posted so the second one to run reports the
        // error.
        if (!AdConfig.initialized) {
            errorCode = "CJ-10005";
            errorMessage = "请检查初始化是否成功";
            AdConfig.mainHandler.post(errorTask);
            AdConfig.mainHandler.post(fallbackErrorTask);
            return;
        }
        try {
            JSONObject jo = new JSONObject(data);
            int code = jo.optInt("code");
            String msg = jo.optString("message");
            if (code == 1) {
                dataArray = jo.optJSONArray("data");
                bidArray = jo.optJSONArray("bid");
                // load's cached-config path passes an empty requestId, so the server's "rId" is
                // used; the network path passes AdConfig.getRequestId().
                if (requestId.equals("")) {
                    this.requestId = jo.optString("rId");
                } else {
                    this.requestId = requestId;
                }
                // A concurrency below 1 falls back to 6, and a "load" timeout below 100 ms falls
                // back to 10000. This timeout only affects the timer when handleResponse runs
                // before load arms it, which is the cached path.
                maxConcurrent = jo.optInt("con");
                if (maxConcurrent < 1) {
                    maxConcurrent = 6;
                }
                priceDiscount = jo.optInt("mId");
                timeoutMillis = jo.optInt("load");
                if (timeoutMillis < 100) {
                    timeoutMillis = 10000;
                }
                dataArrayLength = dataArray == null ? 0 : dataArray.length();
                bidArrayLength = bidArray == null ? 0 : bidArray.length();
                AdUtils.postEvent("banner-http", this.requestId + "-" + maxConcurrent);
                // Both passes start on the worker handler in this order: waterfall first, then
                // bids.
                handler.post(requestTask);
                handler.post(bidLoopTask);
            } else {
                errorCode = "CJ-" + code;
                errorMessage = msg;
                AdConfig.mainHandler.post(errorTask);
                AdConfig.mainHandler.post(fallbackErrorTask);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            errorCode = "CJ-10002";
            errorMessage = "数据解析失败";
            AdConfig.mainHandler.post(errorTask);
            AdConfig.mainHandler.post(fallbackErrorTask);
        }
    }

    /**
     * 销毁未胜出的广告。
     */
    public final void destroyOldAds(JSONArray array) {
        // Every entry except the winning slot has its cached view destroyed and its holder
        // removed, so only the winner remains for show. "gm" and "csj" share csjAds.
        if (array == null) {
            return;
        }
        for (int index = 0; index < array.length(); index++) {
            JSONObject monitoring = array.optJSONObject(index);
            String c = monitoring.optString("plat");
            String slotId = monitoring.optString("id");
            if (c.indexOf("-") > 0) {
                c = c.substring(0, c.indexOf("-"));
            }
            if (!slotId.equals(winnerId)) {
                switch (c) {
                    case "tk" -> {
                        if (tkAds.get(slotId) != null) {
                            ATBannerView bannerView = tkAds.get(slotId).bannerView;
                            if (bannerView != null) {
                                bannerView.destroy();
                            }
                            tkAds.remove(slotId);
                        }
                    }
                    case "gm", "csj" -> {
                        if (csjAds.get(slotId) != null) {
                            TTNativeExpressAd expressAd = csjAds.get(slotId).expressAd;
                            if (expressAd != null) {
                                expressAd.destroy();
                            }
                            csjAds.remove(slotId);
                        }
                    }
                    case "gdt" -> {
                        if (gdtAds.get(slotId) != null) {
                            UnifiedBannerView bannerView = gdtAds.get(slotId).bannerView;
                            if (bannerView != null) {
                                bannerView.destroy();
                            }
                            gdtAds.remove(slotId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Synchronized on the manager, matching the synchronized decrements in both callbacks.
     */
    public final synchronized void countPending(boolean isBid) {
        if (isBid) {
            pendingBidCount++;
        } else {
            pendingNormalCount++;
        }
    }

    /**
     * Same ordering as loadCsj: count first, then post a TkBannerLoadTask to the main handler.
     */
    public final void loadTk(String slotId, int c, boolean isBid, AdLoadCallback callback) {
        countPending(isBid);
        AdConfig.mainHandler.post(new TkBannerLoadTask(this, slotId, isBid, c, callback));
    }

    /**
     * 结算竞价结果并上报，只执行一次
     */
    public void fillResult() {
        // Runs once per load; resetState clears started.
        if (started) {
            return;
        }
        started = true;
        int bP = bestPrice;
        int rP = runnerUpPrice;
        if (priceDiscount != 0) {
            // Divides by the discount factor to undo it: bestPrice 400 with discount 2000 gives
            // 400 / 0.8 = 500. bP and rP are used only for the GDT notices, while reportWinPrice
            // receives the raw bestPrice.
            bP = (int) (bP / ((10000.0 - priceDiscount) / 10000.0));
            rP = (int) (rP / ((10000.0 - priceDiscount) / 10000.0));
        }
        AdConfig.reportWinPrice(activity, advertId, winnerPlatform, bestPrice);
        AdReporter.reportResult(activity, advertId, priceDiscount, requestId, System.currentTimeMillis() - startTime);
        // 向各广点通广告回传竞价结果
        for (Map.Entry<String, GdtAdHolder> entry : gdtAds.entrySet()) {
            GdtAdHolder holder = entry.getValue();
            String k = entry.getKey();
            // The winning GDT slot gets the runner-up price; each losing one gets the winning
            // price, whether the winner came from bidding, and the winner's platform.
            if (k.equals(winnerId)) {
                holder.sendWin(rP);
            } else {
                holder.sendLoss(bP, bidResult, winnerPlatform);
            }
        }
        // 销毁未中标的广告
        destroyOldAds(dataArray);
        destroyOldAds(bidArray);
    }

    /**
     * Runs on the main handler. It reuses or creates a CsjAdLoader per slot, copies the discount
     * and entry price into it, arms a 2000 ms message on the loader's handler, and loads an
     * express banner sized from dp to px. NativeExpressListener receives both the load callback
     * and innerListener.
     */
    public final void loadCsjAd(String slotId, int c, boolean isBid, AdLoadCallback callback) {
        countPending(isBid);
        AdConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (csjAds.get(slotId) == null) {
                    // 以 slotId 为键缓存加载器
                    csjAds.put(slotId, new CsjAdLoader());
                }
                CsjAdLoader csjAdLoader = csjAds.get(slotId);
                csjAdLoader.discount = priceDiscount;
                csjAdLoader.price = c;
                Activity activity = BannerAdManager.this.activity;
                String advertId = BannerAdManager.this.advertId;
                String requestId = BannerAdManager.this.requestId;
                int width = bannerWidth;
                int height = bannerHeight;
                AdListener2 innerListener = BannerAdManager.this.innerListener;
                csjAdLoader.updateAdConfig();
                csjAdLoader.slotKey = slotId;
                csjAdLoader.listener = callback;
                csjAdLoader.scene = requestId;
                csjAdLoader.logTag = "banner";
                Message msg = StringHelper.putFlagMessage(false, csjAdLoader.renderedFlags, slotId);
                msg.obj = slotId;
                csjAdLoader.timeoutHandler.sendMessageDelayed(msg, 2000);
                int expectWidth = AdHelper.dpToPx(activity, width);
                int expectHeight = AdHelper.dpToPx(activity, height);
                AdSlot adSlot = new AdSlot.Builder().setCodeId(slotId).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(expectWidth, expectHeight).setAdLoadType(TTAdLoadType.PRELOAD).build();
                AdReporter.reportRequest(csjAdLoader.platform, slotId, requestId);
                TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
                ttAdNative.loadBannerExpressAd(adSlot, new NativeExpressListener(csjAdLoader, slotId, requestId, callback, activity, advertId, innerListener));
            }
        });
    }

    /**
     * 销毁已缓存的穿山甲、广点通与 TopOn 广告。
     */
    public void resetAds() {
        // The "destroy" marker makes callbacks and show ignore this instance; load clears it again
        // right after through resetState.
        winnerPlatform = "destroy";
        winnerId = "";
        for (Map.Entry<String, CsjAdLoader> entry : csjAds.entrySet()) {
            TTNativeExpressAd expressAd = entry.getValue().expressAd;
            if (expressAd != null) {
                expressAd.destroy();
            }
        }
        csjAds.clear();
        for (Map.Entry<String, GdtAdHolder> entry : gdtAds.entrySet()) {
            UnifiedBannerView bannerView = entry.getValue().bannerView;
            if (bannerView != null) {
                bannerView.destroy();
            }
        }
        gdtAds.clear();
        for (Map.Entry<String, AnythinkAdHolder> entry : tkAds.entrySet()) {
            ATBannerView bannerView = entry.getValue().bannerView;
            if (bannerView != null) {
                bannerView.destroy();
            }
        }
        tkAds.clear();
    }

    /**
     * Clears per-load state before a new load; runnerUpPrice starts at -1 here, and bestPrice at
     * -1 means no winner yet.
     */
    public void resetState() {
        priceDiscount = 0;
        winnerId = "";
        winnerPlatform = "";
        requestId = "";
        adKey = "";
        runnerUpPrice = -1;
        bidArrayLength = 0;
        dataArrayLength = 0;
        bidResult = false;
        requestIndex = 0;
        pendingNormalCount = 0;
        pendingBidCount = 0;
        started = false;
        hasError = false;
        hasFinished = false;
        bestPrice = -1;
        fetchIndex = 0;
        loadDone = false;
        timedOut = false;
        // HandlerThread.getLooper returns null until the thread has started, so the worker thread
        // is started the first time and reused later.
        if (AdConfig.workThread.getLooper() == null) {
            AdConfig.workThread.start();
        }
        handler = new Handler(AdConfig.workThread.getLooper());
    }

    /**
     * Order matters: reset, cached config, timeout, then a network fetch that refreshes the cache
     * for later loads.
     */
    public void load(Activity activity, String advertId, int w, int h, AdListener2 callback) {
        if (!AdConfig.initialized) {
            callback.onError("CJ-10005", "请检查初始化是否成功");
            return;
        }
        this.activity = activity;
        this.advertId = advertId;
        this.listener = callback;
        bannerWidth = w;
        bannerHeight = h;
        resetAds();
        resetState();
        startTime = System.currentTimeMillis();
        AdUtils.postEvent("开始调用Banner", advertId);
        // 有缓存的配置时先用缓存加载
        if (!AdUtils.getString2(activity, "ad" + this.advertId).equals("")) {
            String value = AdUtils.getString2(activity, StringHelper.newBuilder("ad").append(this.advertId).toString());
            handleResponse(value, "");
        }
        // mainHandler is shared, so a timeout left by an earlier load is removed before the new
        // one is armed.
        AdConfig.mainHandler.removeCallbacks(timeoutTask);
        AdConfig.mainHandler.postDelayed(timeoutTask, timeoutMillis);
        Map<String, Object> headMap = new HashMap<>();
        headMap.put("appKey", AdConfig.appKey);
        headMap.put("advertId", advertId);
        AdReporter.post(activity, "https://api.adservice.example/ad/map", headMap, new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                // A network failure is reported only without a cache, because a cached config is
                // already driving this load.
                if (AdUtils.getString2(activity, StringHelper.newBuilder("ad").append(BannerAdManager.this.advertId).toString()).equals("")) {
                    errorCode = "CJ-10001";
                    errorMessage = "网络状态较差，请稍后重试~";
                    AdConfig.mainHandler.post(errorTask);
                    AdConfig.mainHandler.post(fallbackErrorTask);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (AdUtils.getString2(activity, StringHelper.newBuilder("ad").append(BannerAdManager.this.advertId).toString()).equals("")) {
                    // 没有缓存时用网络返回的配置加载
                    handleResponse(data, AdConfig.getRequestId());
                }
                // The response is always stored under "ad" plus the advert id, whatever its code,
                // and becomes the cached config for the next load.
                AdUtils.putString(activity, StringHelper.newBuilder("ad").append(BannerAdManager.this.advertId).toString(), data);
            }
        });
    }

    /**
     * 把胜出的广告加入容器展示。
     */
    public void show(ViewGroup container) {
        // A destroyed manager shows nothing and reports nothing.
        if (winnerPlatform.equals("destroy")) {
            // 已销毁，什么都不处理
            return;
        }
        // 确保竞价结果已结算
        fillResult();
        StringHelper.appendAndSave2(new StringBuilder().append(winnerPlatform).append("-"), winnerId, "banner-show");
        // Empty when no load won or after an earlier show, so calling show a second time reports
        // CJ-10007.
        if (winnerPlatform == null || winnerPlatform.equals("")) {
            listener.onError("CJ-10007", "请先确认load成功，再进行展示");
            return;
        }
        // Only the tk, csj and gdt names add a view, and only the csj case clears the container
        // first.
        switch (winnerPlatform) {
            case "tk" -> {
                ATBannerView bannerView = tkAds.get(winnerId).bannerView;
                if (bannerView != null) {
                    container.addView(bannerView);
                }
            }
            case "csj" -> {
                CsjAdLoader csjAdLoader = csjAds.get(winnerId);
                if (csjAdLoader.expressView != null) {
                    container.removeAllViews();
                    container.addView(csjAdLoader.expressView);
                }
            }
            case "gdt" -> {
                UnifiedBannerView bannerView = gdtAds.get(winnerId).bannerView;
                if (bannerView != null) {
                    container.addView(bannerView);
                }
            }
        }
        // Clearing the winner makes the next show fall into the CJ-10007 branch.
        winnerPlatform = "";
    }
}
