/*
 * Runs one interstitial auction per load call. It posts the slot id to /ad/map, reads the network
 * list and limits from the reply, and starts each network's loader on the main handler, while
 * waterfall batches are scheduled on a handler bound to the shared work thread. Each loader
 * answers through loadCallback, which keeps the best and second-best price and counts down
 * pending, then either posts the next batch or lets internalListener.onLoad settle the result. A
 * delayed timeoutTask can settle early with whatever price is held. The per-network maps keep
 * holders by position id for reportWin's notices and for show, which puts up the winner once.
 */
package ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.kwad.sdk.api.KsVideoPlayConfig;

import ad.core.AdConfig;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.core.HttpCallback;

import ad.loader.AllianceInterstitialLoader;
import ad.loader.AnythinkInterstitialLoader;
import ad.loader.BaiduInterstitialLoader;
import ad.loader.GdtInterstitialLoader;
import ad.loader.HailiangInterstitialLoader;
import ad.loader.KsInterstitialLoader;
import ad.loader.SigmobInterstitialLoader;
import ad.loader.SupLoadTask;
import ad.loader.ZyInterstitialLoader;

import ad.mediation.AdSession;
import ad.mediation.AllianceAdHolder;
import ad.mediation.AnythinkAdHolder;
import ad.mediation.BaiduAdHolder;
import ad.mediation.GdtAdHolder;
import ad.mediation.InterstitialShowTask;
import ad.mediation.KsAdHolder;
import ad.mediation.OctopusAdSlot;
import ad.mediation.QmInteractionListener;
import ad.mediation.SigmobAdHolder;
import ad.mediation.UnionAdLoader;

import ads.callback.AdCallback;

import app.ad.AdUtils;
import app.text.StringHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插屏广告加载器（InterstitialAdLoader）
 * <p>
 * Loads an interstitial slot like SplashAdLoader: the /ad/map reply lists the networks ("data" in
 * batches of "con", "bid" all at once), the best price wins, "fp" adds one house ad, and show
 * puts the winner up.
 */
public class InterstitialAdLoader {
    public Context context;
    public String slotId;
    public String requestId;
    public AdCallback listener;
    /**
     * The revenue share ("mId", in 1/10000) each network loader writes into its holder.
     */
    public int markAdTimedOut;
    /**
     * bestPrice is the highest price reported so far and prevPrice the second highest; -1 means
     * none yet, which internalListener.onLoad turns into a fill failure.
     */
    public int bestPrice = -1, prevPrice = -1;
    /**
     * Network key and position id of the best price; an empty winPlat means there is nothing to
     * show.
     */
    public String winPlat = "", winId = "";
    /**
     * adList is the waterfall from "data", bidList the bid pool from "bid"; either is null when
     * the reply lacks it.
     */
    public JSONArray adList, bidList;
    /**
     * adCount is how far the waterfall may go (it shrinks when a cheaper entry cuts it short),
     * loadIndex the next entry to read, concurrency the batch size, floorPrice the "fp" value, and
     * pending the loads started but not yet answered.
     */
    public int adCount, loadIndex, concurrency = 6, floorPrice, pending;
    /**
     * finished lets only one final result reach listener, timedOut stops further batches after
     * timeoutTask ran, floorDone keeps the house ad to one per load.
     */
    public boolean finished, timedOut, floorDone;
    /**
     * Milliseconds, replaced by "load" from the reply.
     */
    public int loadTimeout = 10000;
    /**
     * Set in load; reportWin sends the time since then as the load duration.
     */
    public long startTime;
    /**
     * Rebuilt on every load, bound to AdConfig.workThread.
     */
    public Handler handler;

    /**
     * Holders keyed by position id, one map per network; reportWin and show look the winner up by
     * winId in the map of winPlat.
     */
    public Map<String, GdtAdHolder> gdtAds = new HashMap<>();
    public Map<String, KsAdHolder> ksAds = new HashMap<>();
    public Map<String, SigmobAdHolder> sigAds = new HashMap<>();
    public Map<String, BaiduAdHolder> bdAds = new HashMap<>();
    public Map<String, AdSession> qmAds = new HashMap<>();
    public Map<String, AnythinkAdHolder> tkAds = new HashMap<>();
    public Map<String, AllianceAdHolder> ytAds = new HashMap<>();
    public Map<String, OctopusAdSlot> zyAds = new HashMap<>();
    /**
     * Read by show when the winner is "sup".
     */
    public UnionAdLoader supAd;

    // 内部监听: the network listeners call onLoad after their price reached loadCallback
    public AdCallback internalListener = new AdCallback() {
        // Returns while loads are pending or waterfall entries remain, unless timeoutTask set
        // timedOut, which makes it settle at once with the price already held.
        @Override
        public void onLoad() {
            if (pending > 0 && !timedOut) {
                return;
            }
            if (loadIndex < adCount && !timedOut) {
                return;
            }
            // Both the last load's callback and timeoutTask can arrive here, so finished lets only
            // the first of them report.
            if (finished) {
                return;
            }
            finished = true;
            // No price at all means the slot did not fill; otherwise reportWin sends the notices
            // before listener hears onLoad.
            if (bestPrice < 0) {
                if (listener != null) listener.onError("CJ-10004", "广告填充失败，请稍后尝试~");
            } else {
                reportWin();
                if (listener != null) listener.onLoad();
            }
        }

        // Show, click and close events go straight to listener.
        @Override
        public void onShow() {
            if (listener != null) listener.onShow();
        }

        @Override
        public void onClick() {
            if (listener != null) listener.onClick();
        }

        @Override
        public void onClose() {
            if (listener != null) listener.onClose();
        }

        @Override
        public void onError(String code, String msg) {
            // Once a result has been reported, later errors are dropped.
            if (finished) {
                return;
            }
            finished = true;
            if (listener != null) listener.onError(code, msg);
        }
    };

    public final AdLoadCallback loadCallback = new AdLoadCallback() {
        @Override
        public void onSuccess(String plat, String posId, int price) {
            StringHelper.saveConcat3(plat, "-", posId, "interstitial-loadSuccess");
            // Equal prices keep the earlier winner.
            if (price > bestPrice && !finished) {
                // A new best pushes the old best down to prevPrice. For example, prices 300, 500,
                // 400 in that order end with bestPrice 500 and prevPrice 400. Reports that arrive
                // after finished leave the prices unchanged.
                prevPrice = bestPrice;
                bestPrice = price;
                winPlat = plat;
                winId = posId;
            } else if (price > prevPrice && !finished) {
                prevPrice = price;
            }
            // Reached for every success, counted or not, so pending falls by one for each answer.
            done();
        }

        @Override
        public void onError(String plat, String posId) {
            // A failed network counts down pending just like a success.
            done();
        }

        // pending is lowered under the loader's lock, the same lock loadOne and loadBatch hold
        // when raising it. After a timeout nothing more is scheduled. When this was the last open
        // load and waterfall entries remain, the next batch is posted to the work thread;
        // otherwise onLoad is tried, and it returns early while other loads are still open.
        private void done() {
            synchronized (InterstitialAdLoader.this) {
                pending--;
            }
            if (timedOut) {
                return;
            }
            if (pending <= 0 && loadIndex < adCount) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadBatch();
                    }
                });
            } else {
                internalListener.onLoad();
            }
        }
    };

    /**
     * Posted in handleResponse with loadTimeout and removed by load and reportWin. If nothing has
     * settled, it sets timedOut so onLoad stops waiting, then reports the best price held or a
     * timeout error.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!finished) {
                timedOut = true;
                if (bestPrice >= 0) {
                    internalListener.onLoad();
                } else {
                    internalListener.onError("CJ-10008", "加载超时");
                }
            }
        }
    };

    /**
     * Starts a fresh auction: destroy drops the previous load's holders, and every price, counter
     * and flag goes back to its start value.
     */
    public void load(Context context, String slotId, AdCallback listener) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
        destroy();
        // A timeout still queued from an earlier load would otherwise end this one.
        AdConfig.mainHandler.removeCallbacks(timeoutTask);
        bestPrice = -1;
        prevPrice = -1;
        winPlat = "";
        winId = "";
        pending = 0;
        loadIndex = 0;
        adCount = 0;
        finished = false;
        timedOut = false;
        floorDone = false;
        // The shared work thread is started by the first load; HandlerThread.getLooper then waits
        // for its looper before the handler is bound to it.
        if (AdConfig.workThread.getLooper() == null) {
            AdConfig.workThread.start();
        }
        handler = new Handler(AdConfig.workThread.getLooper());
        startTime = System.currentTimeMillis();
        AdUtils.postEvent("开始调用Interstitial", slotId);
        // Fails at once through internalListener, which marks the load finished.
        if (!AdConfig.initialized) {
            internalListener.onError("CJ-10005", "请检查初始化是否成功");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", AdConfig.appKey);
        params.put("advertId", slotId);
        // OkHttp calls back on its own threads. Failures are posted to the main thread, while a
        // reply is parsed directly on the HTTP thread.
        AdReporter.post(context, "https://api.adserver.example/ad/map", params, new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                AdConfig.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        internalListener.onError("CJ-10001", "网络状态较差，请稍后重试~");
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }
        });
    }

    /**
     * Any code other than 1 ends the load with "CJ-" plus that code, e.g. code 0 gives "CJ-0" with
     * the server's message.
     */
    public final void handleResponse(String result) {
        try {
            JSONObject resp = new JSONObject(result);
            if (resp.optInt("code") != 1) {
                final String code = "CJ-" + resp.optInt("code");
                final String msg = resp.optString("message");
                AdConfig.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        internalListener.onError(code, msg);
                    }
                });
                return;
            }
            adList = resp.optJSONArray("data");
            bidList = resp.optJSONArray("bid");
            requestId = resp.optString("rId");
            // A missing or non-positive "con" reads as 0 and falls back to 6; a "load" under 100
            // falls back to 10000, so "load":50 means a 10 s timeout.
            concurrency = resp.optInt("con") < 1 ? 6 : resp.optInt("con");
            floorPrice = resp.optInt("fp");
            markAdTimedOut = resp.optInt("mId");
            loadTimeout = resp.optInt("load") < 100 ? 10000 : resp.optInt("load");
            // With no "data", adCount is 0 and loadBatch starts no waterfall entry.
            adCount = adList == null ? 0 : adList.length();
        } catch (JSONException e) {
            // A reply that is not JSON ends the load on the main thread.
            AdConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    internalListener.onError("CJ-10002", "数据解析失败");
                }
            });
            return;
        }
        // The timeout clock starts only after a valid reply, so the /ad/map request itself is not
        // counted.
        AdConfig.mainHandler.postDelayed(timeoutTask, loadTimeout);
        // All bid entries start before the first batch. Their pending counts keep done from
        // starting the next batch until they have answered too.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The bid pool loads at once, the waterfall in batches of concurrency.
                if (bidList != null) {
                    for (int i = 0; i < bidList.length(); i++) {
                        loadOne(bidList.optJSONObject(i), true);
                    }
                }
                loadBatch();
            }
        });
    }

    /**
     * The next batch of the waterfall; with nothing left and "fp" set, one house ad.
     */
    public final synchronized void loadBatch() {
        // Only entries that got a loader count toward the batch, so skipped networks do not use up
        // the quota; e.g. with concurrency 6 and two disabled networks, eight entries are read.
        int started = 0;
        while (loadIndex < adCount && started < concurrency) {
            JSONObject obj = adList.optJSONObject(loadIndex++);
            int price = obj.optInt("sort");
            // A cheaper entry than the best so far ends the waterfall.
            if (bestPrice >= 0 && price < bestPrice) {
                // loadIndex has already moved past this entry, so with bestPrice 500 and a sort of
                // 400 at index 3, loadIndex is 4 and adCount becomes 3. No later batch starts, and
                // the house-ad step below runs next.
                adCount = loadIndex - 1;
                break;
            }
            if (loadOne(obj, false)) {
                started++;
            }
        }
        // When the waterfall is used up or cut, an "fp" of at least 1 adds one SupLoadTask. It is
        // counted in pending so its answer comes back through loadCallback like any other.
        if (loadIndex >= adCount && floorPrice >= 1 && !floorDone) {
            floorDone = true;
            pending++;
            AdConfig.mainHandler.post(new SupLoadTask(this, loadCallback));
            return;
        }
        // With nothing open, for instance when every entry was skipped, onLoad is posted to
        // settle; with no price that ends in CJ-10004.
        if (pending <= 0) {
            AdConfig.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    internalListener.onLoad();
                }
            });
        }
    }

    /**
     * Starts one network's load on the main thread. Returns false when the entry is skipped.
     */
    public final boolean loadOne(JSONObject obj, boolean bidding) {
        // "sort" is the entry's price, passed to the network loader.
        String plat = obj.optString("plat");
        String posId = obj.optString("id").trim();
        int price = obj.optInt("sort");
        // Anything from the first dash on is dropped, e.g. "gdt-2" becomes "gdt"; a dash at index
        // 0 leaves the name unchanged.
        if (plat.indexOf("-") > 0) {
            plat = plat.substring(0, plat.indexOf("-"));
        }
        Runnable task = null;
        // An empty id, an unknown platform or a network that is not enabled leaves task null, and
        // the entry is skipped; ks also gets the entry's "token".
        if (!TextUtils.isEmpty(posId)) {
            switch (plat) {
                case "gdt":
                    if (AdConfig.gdtEnabled) task = new GdtInterstitialLoader(this, posId, bidding, price, loadCallback);
                    break;
                case "ks":
                    if (AdConfig.ksEnabled) task = new KsInterstitialLoader(this, posId, bidding, obj.optString("token"), price, loadCallback);
                    break;
                case "sig":
                    if (AdConfig.sigmobInitialized) task = new SigmobInterstitialLoader(this, posId, bidding, price, loadCallback);
                    break;
                case "bd":
                    if (AdConfig.baiduEnabled) task = new BaiduInterstitialLoader(this, posId, bidding, price, loadCallback);
                    break;
                case "qm":
                    if (AdConfig.qmEnabled) task = new HailiangInterstitialLoader(this, posId, bidding, price, loadCallback);
                    break;
                case "tk":
                    if (AdConfig.tkEnabled) task = new AnythinkInterstitialLoader(this, posId, bidding, price, loadCallback);
                    break;
                case "yt":
                    if (AdConfig.ytEnabled) task = new AllianceInterstitialLoader(this, posId, bidding, price, loadCallback);
                    break;
                case "zy":
                    if (AdConfig.zyEnabled) task = new ZyInterstitialLoader(this, posId, bidding, price, loadCallback);
                    break;
            }
        }
        if (task == null) {
            StringHelper.saveConcat("interstitial----", plat, "未初始化，跳过");
            return false;
        }
        // The load is counted before its task is posted, so its answer can never arrive before its
        // count.
        synchronized (this) {
            pending++;
        }
        AdConfig.mainHandler.post(task);
        return true;
    }

    /**
     * 分成率不为 0 时返回当前最高价，否则返回 0
     */
    public int getEcpm() {
        // With a nonzero share and no price loaded, this returns -1.
        return markAdTimedOut == 0 ? 0 : bestPrice;
    }

    /**
     * Win and loss notices, once per load, as in SplashAdLoader.reportWin: the losers hear the
     * winning price, the winner the runner-up's.
     */
    public void reportWin() {
        // Called only from onLoad right after finished is set, so once per load; removing
        // timeoutTask keeps it from firing after the result.
        AdConfig.mainHandler.removeCallbacks(timeoutTask);
        AdConfig.reportWinPrice(context, slotId, winPlat, bestPrice);
        AdReporter.reportResult(context, slotId, markAdTimedOut, requestId, System.currentTimeMillis() - startTime);
        // Winners hear prevPrice and losers bestPrice; with prices 500, 400 and 300, the winner is
        // told 400 and the other two are told 500.
        for (Map.Entry<String, GdtAdHolder> entry : gdtAds.entrySet()) {
            if (entry.getKey().equals(winId)) entry.getValue().sendWin(prevPrice);
            else entry.getValue().sendLoss(bestPrice, false, winPlat);
        }
        for (Map.Entry<String, KsAdHolder> entry : ksAds.entrySet()) {
            // ks uses updateBidEcpm for the winner and reportExposureFailed for the losers.
            if (entry.getKey().equals(winId)) entry.getValue().updateBidEcpm(prevPrice);
            else entry.getValue().reportExposureFailed(bestPrice, winPlat);
        }
        for (Map.Entry<String, SigmobAdHolder> entry : sigAds.entrySet()) {
            if (entry.getKey().equals(winId)) entry.getValue().sendWinNotification(prevPrice);
            else entry.getValue().sendLossNotification(bestPrice, winPlat);
        }
        for (Map.Entry<String, BaiduAdHolder> entry : bdAds.entrySet()) {
            if (entry.getKey().equals(winId)) entry.getValue().biddingSuccess(prevPrice);
            else entry.getValue().biddingFail(bestPrice);
        }
        for (Map.Entry<String, AdSession> entry : qmAds.entrySet()) {
            if (entry.getKey().equals(winId)) entry.getValue().sendWinNotice(prevPrice);
            else entry.getValue().sendLossNotice(bestPrice, winPlat);
        }
        for (Map.Entry<String, OctopusAdSlot> entry : zyAds.entrySet()) {
            if (entry.getKey().equals(winId)) entry.getValue().sendWinNotice(prevPrice);
            else entry.getValue().sendLossNotice(bestPrice, winPlat);
        }
    }

    public boolean isActive() {
        // True from a won load until show clears winPlat.
        return !winPlat.equals("");
    }

    /**
     * 展示广告
     */
    public void show(Activity activity) {
        // The error goes through internalListener.onError, so it reaches listener only while the
        // load has not finished.
        if (winPlat.equals("")) {
            internalListener.onError("CJ-10007", "请先确认load成功，再进行展示");
            return;
        }
        // Each network shows in its own way; gdt runs InterstitialShowTask on a new thread, while
        // the others are called on the caller's thread.
        switch (winPlat) {
            case "gdt":
                new Thread(new InterstitialShowTask(gdtAds.get(winId), activity)).start();
                break;
            case "ks":
                ksAds.get(winId).interstitialAd.showInterstitialAd(activity, new KsVideoPlayConfig.Builder().build());
                break;
            case "sig":
                sigAds.get(winId).newInterstitialAd.show(new HashMap<String, Object>());
                break;
            case "bd":
                bdAds.get(winId).interstitialAd.show();
                break;
            case "qm":
                AdSession qm = qmAds.get(winId);
                qm.adObject.showInteractionAd(activity, new QmInteractionListener(qm, activity));
                break;
            case "tk":
                tkAds.get(winId).interstitialAd.show(activity);
                break;
            case "yt":
                ytAds.get(winId).allianceAd.showInterstitial(activity);
                break;
            case "zy":
                zyAds.get(winId).interstitialAd.show(activity);
                break;
            case "sup":
                supAd.nativeAdManager.splashDialog.show();
                break;
        }
        // One show per load.
        winPlat = "";
    }

    /**
     * Also called by load before each auction; supAd is left as it is.
     */
    public void destroy() {
        gdtAds.clear();
        ksAds.clear();
        sigAds.clear();
        bdAds.clear();
        qmAds.clear();
        tkAds.clear();
        ytAds.clear();
        zyAds.clear();
    }
}
