/*
 * Runs one splash-ad load for a slot: it reads the slot's configuration (a stored copy first, then
 * the network), loads ads from many platforms out of two pools, keeps the highest-priced fill, and
 * later puts that ad into a container. The adList pool is loaded in batches capped by concurrency
 * through loadBatch and bidListener; the bidList pool is launched all at once by fallbackLoadTask
 * and answered through fallbackListener. Both listeners update the shared winner fields
 * (bestPrice, winPlat, winId and the previous-winner copies) and funnel into innerListener, which
 * gives the caller at most one final onLoad or onError, guarded by finished. A timeout task,
 * per-platform holder maps keyed by placement id, reportWin and destroyStaleAds settle prices and
 * release the losers. load() must run before show(), and every load calls destroyAll() and reset()
 * first.
 */
package ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alliance.ssp.ad.api.SAAllianceAd;
import com.alliance.ssp.ad.api.splash.SASplashAd;
import com.anythink.splashad.api.ATSplashAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.hailiang.advlib.core.IMultiAdObject;
import com.jd.ad.sdk.splash.JADSplash;
import com.qq.e.ads.splash.SplashAD;
import com.sigmob.windad.Splash.WindSplashAD;

import ad.core.AdConfig;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.core.HttpCallback;

import ad.loader.ZySplashLoader;
import ad.loader.TopOnSplashTask;
import ad.loader.JdSplashTask;
import ad.loader.AllianceSplashTask;
import ad.loader.BeiziSplashTask;
import ad.loader.HailiangSplashTask;
import ad.loader.ManagerInitTask;
import ad.loader.BaiduSplashTask;
import ad.loader.SigmobSplashTask;
import ad.loader.KuaishouSplashTask;
import ad.loader.GdtSplashTask;

import ad.mediation.QmSplashListener;
import ad.mediation.KsAdHolder;
import ad.mediation.AnythinkAdHolder;
import ad.mediation.UnionAdLoader;
import ad.mediation.JdAdManager;
import ad.mediation.CsjAdLoader;
import ad.mediation.CsjSplashListener;
import ad.mediation.BeiziSplashLoader;
import ad.mediation.SigmobAdHolder;
import ad.mediation.BaiduAdHolder;
import ad.mediation.GdtAdHolder;
import ad.mediation.OctopusAdSlot;
import ad.mediation.AdSession;
import ad.mediation.AllianceAdHolder;

import ads.callback.AdEventListener;

import app.text.StringHelper;
import app.ad.AdUtils;

import splash.SplashAd2;
import splash.SplashVisibilityListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏广告加载器（SplashAdLoader）
 * <p>
 * 简介：负责多渠道开屏广告的加载与比价调度，支持并发加载、按价格择优以及超时处理。
 */
public class SplashAdLoader {
    public Context context;
    public AdEventListener listener;
    public String slotId;
    public String requestId;
    /**
     * bestPrice holds the highest price reported by any finished load and stays -1 while nothing
     * has filled; every end-of-load decision reads bestPrice < 0 as no fill. prevBestPrice keeps
     * the runner-up, which reportWin sends to the winner, and floorPrice comes from the response
     * field fp.
     */
    public int bestPrice = -1, prevBestPrice, floorPrice;
    /**
     * adCount and bidCount start as the lengths of adList and bidList. loadIndex is the next
     * adList position to try; adCount is lowered to loadIndex - 1 when loading should stop early,
     * which makes the test loadIndex >= adCount true. concurrency caps how many adList loads may
     * be in flight.
     */
    public int bidCount, adCount, concurrency = 6, loadIndex;
    /**
     * Revenue share from the response field mId, in parts of 10000: loadBatch scales prices by
     * (10000 - discountRate) / 10000 and reportWin divides by the same factor; 0 turns both off.
     */
    public int discountRate;
    /**
     * Current winner (placement id and platform code) and the winner it displaced. winPlat also
     * serves as a state marker: an empty string before any fill and after show, "destroy" after
     * destroyAll, which makes the listener callbacks and show() return early.
     */
    public String winId, winPlat, prevId, prevPlat;
    /**
     * isBidWin is true when the current winner came from bidList; reported lets reportWin run once
     * per load; floorDone allows the single extra load that startBidding adds when floorPrice is
     * at least 1.
     */
    public boolean isBidWin, reported, prevBidFlag, floorDone;
    /**
     * From the response field lns; gdt entries are skipped only when both this value and
     * AdConfig.simState are 0.
     */
    public int simState = 1;
    /**
     * Stamped with the current time at the start of load(); reportWin subtracts it to get the
     * elapsed load time.
     */
    public long deadline;
    // 错误
    public String errorCode;
    public String errorMsg;
    /**
     * finished blocks any second final callback to the caller. errorDone and fallbackDone are set
     * by failTask and fallbackTask; a failure is only delivered once both are set, so both pools
     * have to give up before onError.
     */
    public boolean finished, fallbackDone, errorDone;
    public String remark = "";
    /**
     * Handler on AdConfig.workThread, recreated by reset(); batch loads, retries and
     * fallbackLoadTask run on it, while the platform loads themselves are posted to
     * AdConfig.mainHandler.
     */
    public Handler handler;

    /**
     * Number of adList loads, plus the startBidding load, still waiting for a bidListener
     * callback; raised in addPending and lowered under the same instance lock.
     */
    public int pendingBidCount;
    /**
     * Number of bidList loads still waiting for a fallbackListener callback.
     */
    public int pendingFallbackCount;
    /**
     * fallbackIndex is the next bidList position that fallbackLoadTask will launch; slotWidth and
     * slotHeight are the size passed to load() and used as the accepted image size.
     */
    public int slotWidth, slotHeight, fallbackIndex;
    /**
     * adList is the response field data, walked in batches; bidList is the response field bid,
     * launched all at once. Either is null when its field is missing.
     */
    public JSONArray adList, bidList;
    /**
     * Only read by show() when winPlat is sup; it is not looked up by winId.
     */
    public UnionAdLoader supAd;
    // 内部监听
    public AdEventListener innerListener = new AdEventListener() {
        // Called by the listeners when a pool drains and by the timeout. It waits while either
        // pool still has loads in flight unless the timeout fired, then ends the load only when
        // both lists are used up or time is out. With no fill it turns into the CJ-10004 error;
        // otherwise it reports prices and gives the caller onLoad. Example: adCount 4, loadIndex
        // 4, bidCount 2, fallbackIndex 2, nothing pending, bestPrice 300: the winner is reported
        // and delivered.
        @Override
        public void onLoad() {
            if (pendingFallbackCount > 0 || pendingBidCount > 0) { // 正在等待兜底策略或竞价
                if (!timedOut) {
                    return;
                }
            }
            if (loadIndex >= adCount && fallbackIndex >= bidCount || timedOut) { // 所有广告源排完
                if (finished) {
                    return;
                }
                if (bestPrice < 0) {
                    errorCode = "CJ-10004";
                    errorMsg = "广告填充失败，请稍后尝试~";
                    innerListener.onError(errorCode, errorMsg);

                } else {
                    reportWin();
                    if (listener != null) {
                        finished = true;
                        listener.onLoad();
                    }
                }
            }
        }

        // Shared failure path for the tasks, onLoad and show(). reportWin still runs so the other
        // platforms get their notices; finished is set just before delivery and only when a caller
        // listener exists, so an error with no listener leaves the load open.
        @Override
        public void onError(String code, String msg) {
            if (!finished) {
                reportWin();
                if (listener != null) {
                    finished = true;
                    listener.onError(code, msg);
                }
            }
        }

        @Override
        public void onShow() {
            // Display callbacks are passed straight through and are not gated by finished.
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
    };
    /**
     * Delay in milliseconds for timeoutTask, from the response field load; values below 100,
     * including a missing field, become 10000. load() schedules the timeout after handling any
     * stored response, so a value fetched over the network only applies to later loads.
     */
    public int loadTimeout = 10000;
    /**
     * Set by timeoutTask; once true the listeners stop driving the pools and innerListener.onLoad
     * no longer waits for loads in flight.
     */
    public boolean timedOut = false;

    // 广告 SDK 实例引用列表
    public Map<String, GdtAdHolder> gdtAds = new HashMap<>();
    public Map<String, CsjAdLoader> csjAds = new HashMap<>();
    public Map<String, KsAdHolder> ksAds = new HashMap<>();
    public Map<String, SigmobAdHolder> sigAds = new HashMap<>();
    public Map<String, BaiduAdHolder> bdAds = new HashMap<>();
    public Map<String, AdSession> qmAds = new HashMap<>();
    public Map<String, BeiziSplashLoader> asAds = new HashMap<>();
    public Map<String, AllianceAdHolder> ytAds = new HashMap<>();
    public Map<String, JdAdManager> jdAds = new HashMap<>();
    public Map<String, AnythinkAdHolder> tkAds = new HashMap<>();
    public Map<String, OctopusAdSlot> zyAds = new HashMap<>();

    /**
     * Static setters that assign one flag on the given loader and return the same value; the
     * runnables and listeners set these flags through them.
     */
    public static boolean setFinished(SplashAdLoader loader, boolean value) { loader.finished = value; return value; }
    public static boolean setErrorDone(SplashAdLoader loader, boolean value) { loader.errorDone = value; return value; }
    public static boolean setFallbackDone(SplashAdLoader loader, boolean value) { loader.fallbackDone = value; return value; }
    public static boolean setPrevBidFlag(SplashAdLoader loader, boolean value) { loader.prevBidFlag = value; return value; }
    public static boolean setBidWin(SplashAdLoader loader, boolean value) { loader.isBidWin = value; return value; }
    public static boolean setTimedOut(SplashAdLoader loader, boolean value) { loader.timedOut = value; return value; }
    public static boolean setReported(SplashAdLoader loader, boolean value) { loader.reported = value; return value; }

    /**
     * Scheduled by load() on AdConfig.mainHandler after loadTimeout ms. If the load has not
     * finished it marks timedOut and ends it: with any fill innerListener.onLoad delivers the best
     * ad even though loads are still in flight, otherwise the load fails with CJ-10008.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!finished) {
                setTimedOut(SplashAdLoader.this, true);

                if (bestPrice >= 0) {
                    innerListener.onLoad();
                } else {
                    errorCode = "CJ-10008";
                    errorMsg = "加载超时";
                    innerListener.onError(errorCode, errorMsg);
                }
            }
        }
    };
    /**
     * Marks the adList side, or the whole request, as failed. The stored error only goes out when
     * fallbackTask has also run, so every failure path that covers both pools posts both tasks.
     */
    public Runnable failTask = new Runnable() {
        @Override
        public void run() {
            setErrorDone(SplashAdLoader.this, true);
            if (fallbackDone && errorDone && !finished) {
                innerListener.onError(errorCode, errorMsg);
            }
        }
    };
    /**
     * Marks the bidList side as done. It reports the stored error only once failTask has also run
     * and nothing filled, so a fill from either pool suppresses the error.
     */
    public Runnable fallbackTask = new Runnable() {
        @Override
        public void run() {
            setFallbackDone(SplashAdLoader.this, true);
            if (fallbackDone && errorDone && bestPrice < 0) {
                innerListener.onError(errorCode, errorMsg);
            }
        }
    };
    /**
     * Starts the first adList batch at loadIndex with the configured concurrency; posted by
     * handleResponse.
     */
    public Runnable bidTask = new Runnable() {
        @Override
        public void run() {
            loadBatch(adList, loadIndex, concurrency);
        }
    };
    /**
     * Launches every remaining bidList entry in one pass, with no concurrency cap, each counted in
     * pendingFallbackCount and answered through fallbackListener. fallbackIndex is advanced before
     * each launch, so a rerun only starts entries not yet tried. When nothing is in flight and
     * nothing filled it stages CJ-10004 and posts fallbackTask; with a null context it posts
     * fallbackTask with CJ-10006.
     */
    public Runnable fallbackLoadTask = new Runnable() {
        @Override
        public void run() {
            JSONArray bidAds = bidList;
            int id = fallbackIndex;
            if (context == null) {
                errorCode = "CJ-10006";
                errorMsg = "Context为null";
            } else {
                while (id < bidCount) {
                    JSONObject obj = bidAds.optJSONObject(id);
                    fallbackIndex = ++id;
                    String plat = obj.optString("plat");
                    // The sort field is passed unchanged as the price for bidList loads; no
                    // revenue-share scaling is applied on this side.
                    int price = obj.optInt("sort");
                    String posId = obj.optString("id");
                    // A platform code may carry a suffix after a dash; only the part before the
                    // first dash picks the branch, so csj-2 becomes csj. A dash at position 0 is
                    // left as is and falls to the default branch.
                    if (plat.indexOf("-") > 0) {
                        plat = plat.substring(0, plat.indexOf("-"));
                    }
                    String extra = obj.optString("token");
                    // 仅在跳过时记录原因
                    String skipReason = null;
                    switch (plat) {
                        case "gdt":
                            // For gdt the SIM check comes first: when both simState and
                            // AdConfig.simState are 0 the entry is skipped even if the platform is
                            // ready.
                            if (simState == 0 && AdConfig.simState == 0) {
                                skipReason = "无手机卡，跳过";
                            } else if (!TextUtils.isEmpty(posId) && AdConfig.gdtEnabled) {
                                // The counter is raised on this worker thread before the load is
                                // posted to the main thread, so a fast callback always finds an
                                // increment to cancel.
                                addPending(true);
                                AdConfig.mainHandler.post(new GdtSplashTask(SplashAdLoader.this, posId.trim(), true, price, fallbackListener));
                            } else {
                                skipReason = "未初始化，跳过";
                            }
                            break;
                        case "gm":
                            if (!TextUtils.isEmpty(posId) && AdConfig.gmEnabled) {
                                // gm and csj go through loadCsjAd, which raises the counter
                                // itself, so no addPending call appears in these branches.
                                loadCsjAd(posId.trim(), price, true, fallbackListener);
                            } else {
                                skipReason = "未初始化，跳过";
                            }
                            break;
                        case "csj":
                            if (!TextUtils.isEmpty(posId) && AdConfig.csjEnabled) {
                                loadCsjAd(posId.trim(), price, true, fallbackListener);
                            } else {
                                skipReason = "未初始化，跳过";
                            }
                            break;
                        case "sig":
                            if (!TextUtils.isEmpty(posId) && AdConfig.sigmobInitialized) {
                                addPending(true);
                                AdConfig.mainHandler.post(new SigmobSplashTask(SplashAdLoader.this, posId.trim(), true, price, fallbackListener));
                            } else {
                                skipReason = "未初始化，跳过";
                            }
                            break;
                        case "ks":
                            if (!TextUtils.isEmpty(posId) && AdConfig.ksEnabled) {
                                addPending(true);
                                AdConfig.mainHandler.post(new KuaishouSplashTask(SplashAdLoader.this, posId.trim(), true, extra, price, fallbackListener));
                            } else {
                                skipReason = "未初始化，跳过";
                            }
                            break;
                        case "bd":
                            if (!TextUtils.isEmpty(posId) && AdConfig.baiduEnabled) {
                                addPending(true);
                                AdConfig.mainHandler.post(new BaiduSplashTask(SplashAdLoader.this, posId.trim(), true, price, fallbackListener));
                            } else {
                                skipReason = "未初始化，跳过";
                            }
                            break;
                        case "qm":
                            if (!TextUtils.isEmpty(posId) && AdConfig.qmEnabled) {
                                addPending(true);
                                AdConfig.mainHandler.post(new HailiangSplashTask(SplashAdLoader.this, posId.trim(), true, price, fallbackListener));
                            } else {
                                skipReason = "未初始化，跳过";
                            }
                            break;
                        case "as":
                            if (!TextUtils.isEmpty(posId) && AdConfig.beiziEnabled) {
                                addPending(true);
                                AdConfig.mainHandler.post(new BeiziSplashTask(SplashAdLoader.this, posId.trim(), true, price, fallbackListener));
                            } else {
                                skipReason = "未初始化，跳过";
                            }
                            break;
                        case "yt":
                            if (!TextUtils.isEmpty(posId) && AdConfig.ytEnabled) {
                                addPending(true);
                                AdConfig.mainHandler.post(new AllianceSplashTask(SplashAdLoader.this, posId.trim(), true, price, fallbackListener));
                            } else {
                                skipReason = "未初始化，跳过";
                            }
                            break;
                        case "zy":
                            if (!TextUtils.isEmpty(posId) && AdConfig.zyEnabled) {
                                addPending(true);
                                AdConfig.mainHandler.post(new ZySplashLoader(SplashAdLoader.this, posId.trim(), true, price, fallbackListener));
                            } else {
                                skipReason = "未初始化，跳过";
                            }
                            break;
                        case "jd":
                            if (!TextUtils.isEmpty(posId) && AdConfig.jdEnabled) {
                                addPending(true);
                                AdConfig.mainHandler.post(new JdSplashTask(SplashAdLoader.this, posId.trim(), true, price, fallbackListener));
                            } else {
                                skipReason = "未初始化，跳过";
                            }
                            break;
                        case "tk":
                            if (!TextUtils.isEmpty(posId) && AdConfig.tkEnabled) {
                                addPending(true);
                                AdConfig.mainHandler.post(new TopOnSplashTask(SplashAdLoader.this, posId.trim(), true, price, fallbackListener));
                            } else {
                                skipReason = "未初始化，跳过";
                            }
                            break;
                        default:
                            skipReason = "不在正规渠道内，请联系广告商且提供log日志";
                    }
                    // Skipped entries are only logged; they add nothing to the counter.
                    if (skipReason != null) {
                        StringHelper.saveConcat("splash----", plat, skipReason);
                    }
                }
                // A load is still running or the other pool already filled, so a listener or
                // innerListener will end the load and no error is staged here.
                if (pendingFallbackCount > 0 || bestPrice >= 0) {
                    return;
                }
                errorCode = "CJ-10004";
                errorMsg = "广告填充失败，请稍后尝试~";
            }
            AdConfig.mainHandler.post(fallbackTask);
        }
    };

    // 竞价监听
    public final AdLoadCallback bidListener = new AdLoadCallback() {
        // bidListener receives the results of adList loads and of the startBidding load. A higher
        // price moves the current winner into the prev fields and takes its place with isBidWin
        // false; a lower one can still raise the runner-up. Example: bestPrice 300 and a new 500
        // give prevBestPrice 300, bestPrice 500; a later 400 only makes prevBestPrice 400.
        @Override
        public void onSuccess(String from, String id, int price) {
            StringHelper.saveConcat3(from, "-", id, "splash-loadSuccess");
            if (winPlat.equals("destroy")) {
                return;
            }
            if (price > bestPrice) {
                prevPlat = winPlat;
                prevBestPrice = bestPrice;
                setPrevBidFlag(SplashAdLoader.this, isBidWin);
                setBidWin(SplashAdLoader.this, false);
                prevId = winId;
                bestPrice = price;
                winPlat = from;
                winId = id;
            } else if (price > prevBestPrice) {
                prevBestPrice = price;
            }
            int current;
            // Uses the same lock as addPending, which runs on other threads, and keeps the
            // decremented value for the tests below.
            synchronized (SplashAdLoader.this) { current = --pendingBidCount; }
            if (timedOut) {
                return;
            }
            // After a success with no adList load left in flight, adCount is cut to loadIndex - 1
            // so the rest of adList counts as used up. Example: adCount 10, loadIndex 6 gives
            // adCount 5, and 6 >= 5 lets onLoad finish.
            if (current <= 0) {
                adCount = loadIndex - 1;
                innerListener.onLoad();
            }
        }

        // A failed adList load frees one slot: if nothing else is running and adList is used up
        // the load is settled through onLoad, otherwise the next single entry is loaded on the
        // worker handler to keep the batch at its width.
        @Override
        public void onError(String plat, String posId) {
            if (winPlat.equals("destroy")) {
                return;
            }
            int current;
            synchronized (SplashAdLoader.this) { current = --pendingBidCount; }
            if (timedOut) {
                return;
            }
            if (current <= 0 && loadIndex >= adCount) {
                innerListener.onLoad();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadBatch(adList, loadIndex, 1);
                    }
                });
            }
        }
    };

    // 兜底监听
    public final AdLoadCallback fallbackListener = new AdLoadCallback() {
        // fallbackListener receives the results of bidList loads; unlike bidListener it decrements
        // before the destroy check, and a winner found here sets isBidWin true. While loads remain
        // it reposts fallbackLoadTask, which only starts entries past fallbackIndex.
        @Override
        public void onSuccess(String from, String id, int price) {
            StringHelper.saveConcat3(from, "-", id, "splash-loadSuccess");
            synchronized (SplashAdLoader.this) { --pendingFallbackCount; }
            if (winPlat.equals("destroy")) {
                return;
            }
            if (price > bestPrice) {
                prevPlat = winPlat;
                prevBestPrice = bestPrice;
                setPrevBidFlag(SplashAdLoader.this, isBidWin);
                setBidWin(SplashAdLoader.this, true);
                prevId = winId;
                bestPrice = price;
                winPlat = from;
                winId = id;
            } else if (price > prevBestPrice) {
                prevBestPrice = price;
            }
            if (timedOut) {
                return;
            }
            if (pendingFallbackCount <= 0) {
                innerListener.onLoad();
            } else {
                handler.post(fallbackLoadTask);
            }
        }

        @Override
        public void onError(String plat, String posId) {
            // A failed bidList load only lowers the counter; the load ends through onLoad once
            // none remain.
            synchronized (SplashAdLoader.this) { --pendingFallbackCount; }
            if (winPlat.equals("destroy")) {
                return;
            }
            if (timedOut) {
                return;
            }
            if (pendingFallbackCount <= 0) {
                innerListener.onLoad();
            } else {
                handler.post(fallbackLoadTask);
            }
        }
    };

    /**
     * 按 fp 配置追加一次加载
     */
    public final void startBidding(AdLoadCallback listener) {
        // Adds one load to the adList count and posts ManagerInitTask with the given listener;
        // loadBatch calls this once, with bidListener, after the adList pool drains and only when
        // floorPrice is at least 1.
        addPending(false);
        AdConfig.mainHandler.post(new ManagerInitTask(this, listener));
    }

    /**
     * 加载穿山甲 / GroMore 开屏广告
     *
     * @param posId    广告位ID
     * @param price    广告价格
     * @param isBidder 是否来自 bid 广告池
     * @param listener 加载回调
     */
    public final void loadCsjAd(final String posId, final int price, boolean isBidder, final AdLoadCallback listener) {
        // The counter is raised on the calling thread before the post, with isBidder true counting
        // against bidList and false against adList, so the matching listener's decrement has an
        // increment to cancel.
        addPending(isBidder);
        AdConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A new loader replaces any earlier one under the same placement id. The fields
                // copied below are read when this runnable runs on the main thread, not when
                // loadCsjAd was called.
                csjAds.put(posId, new CsjAdLoader());
                final CsjAdLoader csj = csjAds.get(posId);
                csj.discount = discountRate;
                csj.price = price;
                final Context ctx = context;
                final String pId = slotId;
                final String rId = requestId;
                final int w = slotWidth;
                final int h = slotHeight;
                final AdEventListener inListener = innerListener;
                csj.slotKey = posId;
                csj.listener = listener;
                csj.scene = rId;
                csj.logTag = "splash";
                Message msg = StringHelper.putFlagMessage(false, csj.renderedFlags, posId);
                msg.obj = posId;
                // A message carrying the placement id goes to the loader's own timeoutHandler
                // after 2000 ms; what it triggers there is up to CsjAdLoader.
                csj.timeoutHandler.sendMessageDelayed(msg, 2000);
                csj.updateAdConfig();
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(posId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(w, h)
                        .build();
                AdUtils.logDebug("splash-load", csj.platform + "-" + posId);
                AdReporter.reportRequest(csj.platform, posId, rId);
                // The result comes back through CsjSplashListener, which holds the loader whose
                // listener field is the AdLoadCallback passed in; the last argument is the SDK's
                // own load timeout in milliseconds.
                TTAdSdk.getAdManager().createAdNative(ctx).loadSplashAd(adSlot, new CsjSplashListener(csj, posId, rId, ctx, pId, inListener), 1000);
            }
        });
    }


    /**
     * 处理服务器响应数据
     */
    public final void handleResponse(String response, String rId) {
        // Without SDK initialization nothing is loaded and both failTask and fallbackTask are
        // posted, since the error is only delivered once both have run.
        if (!AdConfig.initialized) {
            errorCode = "CJ-10005";
            errorMsg = "请检查初始化是否成功";
            AdConfig.mainHandler.post(failTask);
            AdConfig.mainHandler.post(fallbackTask);
            return;
        }
        try {
            JSONObject resp = new JSONObject(response);
            int code = resp.optInt("code"); // 状态码
            String msg = resp.optString("message"); // 信息
            // A response with code 1 carries the two pools and the tuning values; any other code
            // becomes the error CJ- plus the code, so code 3 gives CJ-3, with the server message.
            if (code == 1) {
                adList = resp.optJSONArray("data"); // 广告池
                bidList = resp.optJSONArray("bid"); // 广告用于竞价的池子
                // An empty rId means the response came from storage in load(), so the request id
                // saved inside that response is reused; otherwise the fresh id from
                // AdConfig.getRequestId() is kept.
                if (rId.equals("")) {
                    requestId = resp.optString("rId"); // 记录请求返回的id
                } else {
                    requestId = rId;
                }
                concurrency = resp.optInt("con"); // 并发数
                // optInt yields 0 when con is missing, so a missing or non-positive value falls
                // back to six parallel loads.
                if (concurrency < 1) {
                    concurrency = 6;
                }
                floorPrice = resp.optInt("fp");
                simState = resp.optInt("lns");
                discountRate = resp.optInt("mId"); // 分成率
                loadTimeout = resp.optInt("load");
                if (loadTimeout < 100) {
                    loadTimeout = 10000;
                }
                // A missing pool counts as empty, so innerListener treats that side as used up
                // from the start.
                adCount = adList == null ? 0 : adList.length();
                bidCount = bidList == null ? 0 : bidList.length();
                AdUtils.postEvent("splash-http", requestId + "-" + concurrency);
                // Both pools start on the worker handler: bidTask first, then fallbackLoadTask,
                // one after the other on the same looper.
                handler.post(bidTask);
                handler.post(fallbackLoadTask);
            } else {
                AdUtils.logDebug("http-code", code + "--" + msg);
                errorCode = "CJ-" + code;
                errorMsg = msg;
                AdConfig.mainHandler.post(failTask);
                AdConfig.mainHandler.post(fallbackTask);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            errorCode = "CJ-10002";
            errorMsg = "数据解析失败";
            AdConfig.mainHandler.post(failTask);
            AdConfig.mainHandler.post(fallbackTask);
        }
    }

    /**
     * 销毁未胜出广告实例
     */
    public final void destroyStaleAds(JSONArray adList) {
        // Releases the holder of every listed entry except the winner's placement id and removes
        // it from its map, so show() can still find the winner. Release differs per platform: some
        // holders get destroy() or onRelease(), others only have their ad references cleared.
        // Unknown platforms and ids with no holder are passed over.
        if (adList == null) {
            return;
        }
        for (int i = 0; i < adList.length(); i++) {
            JSONObject obj = adList.optJSONObject(i);
            String plat = obj.optString("plat");
            String posId = obj.optString("id");
            if (plat.indexOf("-") > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }
            if (posId.equals(winId)) {
                continue;
            }
            switch (plat) {
                case "gdt":
                    if (gdtAds.get(posId) != null) {
                        gdtAds.get(posId).onRelease();
                        gdtAds.remove(posId);
                    }
                    break;
                case "csj":
                case "gm":
                    if (csjAds.get(posId) != null) {
                        CsjAdLoader csj = csjAds.get(posId);
                        if (csj.splashAd != null) {
                            csj.splashAd = null;
                        }
                        csjAds.remove(posId);
                    }
                    break;
                case "ks":
                    if (ksAds.get(posId) != null) {
                        KsAdHolder ks = ksAds.get(posId);
                        if (ks.adView != null) {
                            ks.splashAd = null;
                            ks.adView = null;
                        }
                        ksAds.remove(posId);
                    }
                    break;
                case "sig":
                    if (sigAds.get(posId) != null) {
                        SigmobAdHolder sig = sigAds.get(posId);
                        WindSplashAD splashAd = sig.splashAd;
                        if (splashAd != null) {
                            splashAd.destroy();
                        }
                        sigAds.remove(posId);
                    }
                    break;
                case "bd":
                    if (bdAds.get(posId) != null) {
                        BaiduAdHolder baidu = bdAds.get(posId);
                        SplashAd splashAd = baidu.splashAd;
                        if (splashAd != null) {
                            splashAd.destroy();
                        }
                        bdAds.remove(posId);
                    }
                    break;
                case "qm":
                    if (qmAds.get(posId) != null) {
                        qmAds.get(posId).destroy();
                        qmAds.remove(posId);
                    }
                    break;
                case "as":
                    if (asAds.get(posId) != null) {
                        BeiziSplashLoader splash = asAds.get(posId);
                        if (splash.splashAd != null) {
                            splash.splashAd = null;
                        }
                        asAds.remove(posId);
                    }
                    break;
                case "yt":
                    if (ytAds.get(posId) != null) {
                        AllianceAdHolder ad = ytAds.get(posId);
                        SASplashAd splashAd = ad.splashAd;
                        if (splashAd != null) {
                            splashAd.destroy();
                        }
                        ytAds.remove(posId);
                    }
                    break;
                case "jd":
                    if (jdAds.get(posId) != null) {
                        JdAdManager jd = jdAds.get(posId);
                        JADSplash splashAd = jd.splashAd;
                        if (splashAd != null) {
                            splashAd.destroy();
                        }
                        jd.splashAd = null;
                        if (jd.splashView != null) {
                            jd.splashView = null;
                        }
                        jdAds.remove(posId);
                    }
                    break;
                case "zy":
                    if (zyAds.get(posId) != null) {
                        OctopusAdSlot zy = zyAds.get(posId);
                        com.octopus.ad.SplashAd splashAd = zy.splashAd;
                        if (splashAd != null) {
                            splashAd.destroy();
                        }
                        zyAds.remove(posId);
                    }
                    break;
                case "tk":
                    if (tkAds.get(posId) != null) {
                        AnythinkAdHolder ad = tkAds.get(posId);
                        ad.splashAd = null;
                        ad.nativeAd = null;
                        tkAds.remove(posId);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 内部加载广告
     *
     * @param adList 加载广告池
     * @param start  加载指引
     * @param num    并发数（跳过的广告位顺延）
     */
    public final synchronized void loadBatch(JSONArray adList, int start, int num) {
        // Shares the instance lock with addPending and the listeners' decrements. A null context
        // fails only the adList side, through failTask, with CJ-10006.
        if (context == null) {
            errorCode = "CJ-10006";
            errorMsg = "Context为null";
            AdConfig.mainHandler.post(failTask);
            return;
        }
        // Walks from start for num entries; each skipped entry raises num by one, so skips do not
        // use up the batch width. Example: start 0, num 3 and entry 1 skipped: entries 0, 2 and 3
        // are tried.
        for (int i = start; i < start + num; i++) {
            if (adCount - 1 < i) {
                break;
            }
            JSONObject obj = adList.optJSONObject(i);
            // loadIndex moves before the entry is handled, so it always points past the last entry
            // looked at, whether loaded, skipped or rejected on price.
            loadIndex = i + 1;
            String plat = obj.optString("plat");
            int myPrice = obj.optInt("sort");
            String posId = obj.optString("id");
            if (plat.indexOf("-") > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }
            // The sort value is scaled by the revenue share before comparing with bestPrice.
            // Example: discountRate 2000 and sort 500 give 400. The load itself is still launched
            // with the unscaled sort value.
            int price = discountRate != 0 ? (int) ((10000.0 - discountRate) * myPrice / 10000.0) : myPrice;
            // An entry below the best price ends the adList walk: adCount becomes this entry's
            // index, marking the pool as used up. If this call started no load yet, onLoad is
            // called here, since no callback from this call will reach it. Example: bestPrice 450
            // and a scaled price of 400 stop here.
            if (price < bestPrice) {
                AdUtils.logDebug("splash", "已有更高价格：" + plat + "-" + posId);
                adCount = loadIndex - 1;
                if (i == start) {
                    innerListener.onLoad();
                }
                return;
            }
            String extra = obj.optString("token");
            // 仅在跳过时记录原因
            String skipReason = null;
            switch (plat) {
                case "gdt":
                    if (simState == 0 && AdConfig.simState == 0) {
                        skipReason = "无手机卡，跳过";
                    } else if (!TextUtils.isEmpty(posId) && AdConfig.gdtEnabled) {
                        addPending(false);
                        AdConfig.mainHandler.post(new GdtSplashTask(this, posId.trim(), false, myPrice, bidListener));
                    } else {
                        skipReason = "未初始化，跳过";
                    }
                    break;
                case "gm":
                    if (!TextUtils.isEmpty(posId) && AdConfig.gmEnabled) {
                        loadCsjAd(posId.trim(), myPrice, false, bidListener);
                    } else {
                        skipReason = "未初始化，跳过";
                    }
                    break;
                case "csj":
                    if (!TextUtils.isEmpty(posId) && AdConfig.csjEnabled) {
                        loadCsjAd(posId.trim(), myPrice, false, bidListener);
                    } else {
                        skipReason = "未初始化，跳过";
                    }
                    break;
                case "sig":
                    if (!TextUtils.isEmpty(posId) && AdConfig.sigmobInitialized) {
                        addPending(false);
                        AdConfig.mainHandler.post(new SigmobSplashTask(this, posId.trim(), false, myPrice, bidListener));
                    } else {
                        skipReason = "未初始化，跳过";
                    }
                    break;
                case "ks":
                    if (!TextUtils.isEmpty(posId) && AdConfig.ksEnabled) {
                        addPending(false);
                        AdConfig.mainHandler.post(new KuaishouSplashTask(this, posId.trim(), false, extra, myPrice, bidListener));
                    } else {
                        skipReason = "未初始化，跳过";
                    }
                    break;
                case "bd":
                    if (!TextUtils.isEmpty(posId) && AdConfig.baiduEnabled) {
                        addPending(false);
                        AdConfig.mainHandler.post(new BaiduSplashTask(this, posId.trim(), false, myPrice, bidListener));
                    } else {
                        skipReason = "未初始化，跳过";
                    }
                    break;
                case "qm":
                    if (!TextUtils.isEmpty(posId) && AdConfig.qmEnabled) {
                        addPending(false);
                        AdConfig.mainHandler.post(new HailiangSplashTask(this, posId.trim(), false, myPrice, bidListener));
                    } else {
                        skipReason = "未初始化，跳过";
                    }
                    break;
                case "as":
                    if (!TextUtils.isEmpty(posId) && AdConfig.beiziEnabled) {
                        addPending(false);
                        AdConfig.mainHandler.post(new BeiziSplashTask(this, posId.trim(), false, myPrice, bidListener));
                    } else {
                        skipReason = "未初始化，跳过";
                    }
                    break;
                case "yt":
                    if (!TextUtils.isEmpty(posId) && AdConfig.ytEnabled) {
                        addPending(false);
                        AdConfig.mainHandler.post(new AllianceSplashTask(this, posId.trim(), false, myPrice, bidListener));
                    } else {
                        skipReason = "未初始化，跳过";
                    }
                    break;
                case "zy":
                    if (!TextUtils.isEmpty(posId) && AdConfig.zyEnabled) {
                        addPending(false);
                        AdConfig.mainHandler.post(new ZySplashLoader(this, posId.trim(), false, myPrice, bidListener));
                    } else {
                        skipReason = "未初始化，跳过";
                    }
                    break;
                case "jd":
                    if (!TextUtils.isEmpty(posId) && AdConfig.jdEnabled) {
                        addPending(false);
                        AdConfig.mainHandler.post(new JdSplashTask(this, posId.trim(), false, myPrice, bidListener));
                    } else {
                        skipReason = "未初始化，跳过";
                    }
                    break;
                case "tk":
                    if (!TextUtils.isEmpty(posId) && AdConfig.tkEnabled) {
                        addPending(false);
                        AdConfig.mainHandler.post(new TopOnSplashTask(this, posId.trim(), false, myPrice, bidListener));
                    } else {
                        skipReason = "未初始化，跳过";
                    }
                    break;
                default:
                    skipReason = "未匹配的广告源类型";
            }
            if (skipReason != null) {
                num++;
                StringHelper.saveConcat("splash----", plat, skipReason);
            }
            // Stops once the in-flight count reaches the cap; bidListener.onError later refills
            // freed slots one entry at a time.
            if (pendingBidCount >= concurrency) { // 达到并发上限
                break;
            }
        }
        // While loads are in flight their callbacks continue the walk; the code below only runs
        // when this call left nothing pending.
        if (pendingBidCount > 0) {
            return;
        }
        // With a floor price, one extra load is added through startBidding after the pool drained;
        // without one, no fill with adList used up is staged as CJ-10004 for failTask.
        if (this.floorPrice >= 1 && !floorDone) {
            floorDone = true;
            startBidding(bidListener);
        } else if (bestPrice < 0 && this.floorPrice < 1 && loadIndex >= adCount) {
            errorCode = "CJ-10004";
            errorMsg = "广告填充失败，请稍后尝试~";
            AdConfig.mainHandler.post(failTask);
        }
    }

    /**
     * 增加准备回调标记
     */
    public final synchronized void addPending(boolean their) {
        // true counts a bidList load and false an adList load or the startBidding load;
        // synchronized so it pairs with the listeners' locked decrements.
        if (their) {
            ++pendingFallbackCount;
        } else {
            ++pendingBidCount;
        }
    }

    /**
     * 分成率不为 0 时返回当前最高价，否则返回 0
     */
    public int getFinalPrice() {
        // Returns bestPrice as stored, without removing the revenue share the way reportWin does;
        // with discountRate 0 the result is 0 even when an ad filled.
        if (discountRate == 0) {
            return 0;
        } else {
            return bestPrice;
        }
    }

    /**
     * 上报竞价结果
     */
    public void reportWin() {
        // Runs on a new thread. The check-and-set of reported under the instance lock lets only
        // the first call after reset() report, though show(), innerListener.onLoad and
        // innerListener.onError all call it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (SplashAdLoader.this) {
                    if (reported) {
                        return;
                    }
                    setReported(SplashAdLoader.this, true);
                }
                int finalPrice = bestPrice;
                int finalBidPrice = prevBestPrice;
                // Removes the revenue share from both prices. Example: discountRate 2000 gives
                // factor 0.8, so bestPrice 400 becomes 500 and prevBestPrice 320 becomes 400; the
                // int cast drops any fraction.
                if (discountRate != 0) {
                    double discount = (10000.0 - discountRate) / 10000.0;
                    finalPrice = (int) (finalPrice / discount);
                    finalBidPrice = (int) (finalBidPrice / discount);
                }
                AdConfig.reportWinPrice(context, slotId, winPlat, finalPrice);
                long timeConsuming = System.currentTimeMillis() - deadline;
                AdReporter.reportResult(context, slotId, discountRate, requestId, timeConsuming);
                AdUtils.logDebug("splash", "sendTask");
                // Every other entry receives the winning price as its loss notice and the winner
                // receives the runner-up price; only these six maps get notices.
                for (Map.Entry<String, GdtAdHolder> entry : gdtAds.entrySet()) { // 广点通
                    GdtAdHolder gdt = entry.getValue();
                    if (!entry.getKey().equals(winId)) {
                        gdt.sendLoss(finalPrice, isBidWin, winPlat);
                    } else {
                        gdt.sendWin(finalBidPrice);
                    }
                }
                for (Map.Entry<String, KsAdHolder> entry : ksAds.entrySet()) { // 快手
                    KsAdHolder ks = entry.getValue();
                    if (!entry.getKey().equals(winId)) {
                        ks.reportExposureFailed(finalPrice, winPlat);
                    } else {
                        ks.updateBidEcpm(finalBidPrice);
                    }
                }
                for (Map.Entry<String, SigmobAdHolder> entry : sigAds.entrySet()) { // sigmob
                    SigmobAdHolder sig = entry.getValue();
                    if (!entry.getKey().equals(winId)) {
                        sig.sendLossNotification(finalPrice, winPlat);
                    } else {
                        sig.sendWinNotification(finalBidPrice);
                    }
                }
                for (Map.Entry<String, BaiduAdHolder> entry : bdAds.entrySet()) { // 百度
                    BaiduAdHolder baidu = entry.getValue();
                    if (!entry.getKey().equals(winId)) {
                        baidu.biddingFail(finalPrice);
                    } else {
                        baidu.biddingSuccess(finalBidPrice);
                    }
                }
                for (Map.Entry<String, AdSession> entry : qmAds.entrySet()) { // qm
                    AdSession qm = entry.getValue();
                    if (!entry.getKey().equals(winId)) {
                        qm.sendLossNotice(finalPrice, winPlat);
                    } else {
                        qm.sendWinNotice(finalBidPrice);
                    }
                }
                for (Map.Entry<String, OctopusAdSlot> entry : zyAds.entrySet()) { // 章鱼
                    OctopusAdSlot zy = entry.getValue();
                    if (!entry.getKey().equals(winId)) {
                        zy.sendLossNotice(finalPrice, winPlat);
                    } else {
                        zy.sendWinNotice(finalBidPrice);
                    }
                }
                // Releasing both pools after the notices leaves only the winner's holders in the
                // maps for show().
                destroyStaleAds(adList); // 销毁不需要的广告池
                destroyStaleAds(bidList); // 销毁不需要的广告池
            }
        }).start();
    }

    // 销毁全部Splash
    public void destroyAll() {
        // The destroy marker makes listener callbacks and show() return early; load() calls
        // reset() right after this, which sets winPlat back to an empty string. Every holder in
        // every map is released or has its ad references cleared, then all maps are emptied.
        winPlat = "destroy";
        winId = "";
        for (Map.Entry<String, GdtAdHolder> entry : gdtAds.entrySet()) { // 广点通
            entry.getValue().onRelease();
        }
        for (Map.Entry<String, CsjAdLoader> entry : csjAds.entrySet()) { // 穿山甲
            CsjAdLoader csj = entry.getValue();
            if (csj.splashAd != null) {
                csj.splashAd = null;
            }
        }
        for (Map.Entry<String, KsAdHolder> entry : ksAds.entrySet()) { // 快手
            KsAdHolder ks = entry.getValue();
            if (ks.adView != null) {
                ks.splashAd = null;
                ks.adView = null;
            }
        }
        for (Map.Entry<String, SigmobAdHolder> entry : sigAds.entrySet()) { // sigmob
            SigmobAdHolder sig = entry.getValue();
            WindSplashAD splashAd = sig.splashAd;
            if (splashAd != null) {
                splashAd.destroy();
            }
        }
        for (Map.Entry<String, BaiduAdHolder> entry : bdAds.entrySet()) { // 百度
            BaiduAdHolder baidu = entry.getValue();
            SplashAd splashAd = baidu.splashAd;
            if (splashAd != null) {
                splashAd.destroy();
            }
        }
        for (Map.Entry<String, AdSession> entry : qmAds.entrySet()) { // qm
            entry.getValue().destroy();
        }
        for (Map.Entry<String, AllianceAdHolder> entry : ytAds.entrySet()) { // yt
            AllianceAdHolder ad = entry.getValue();
            SASplashAd splashAd = ad.splashAd;
            if (splashAd != null) {
                splashAd.destroy();
            }
        }
        for (Map.Entry<String, JdAdManager> entry : jdAds.entrySet()) { // 京东
            JdAdManager jd = entry.getValue();
            JADSplash splashAd = jd.splashAd;
            if (splashAd != null) {
                splashAd.destroy();
            }
            jd.splashAd = null;
            if (jd.splashView != null) {
                jd.splashView = null;
            }
        }
        for (Map.Entry<String, OctopusAdSlot> entry : zyAds.entrySet()) { // 章鱼
            OctopusAdSlot zy = entry.getValue();
            com.octopus.ad.SplashAd splashAd = zy.splashAd;
            if (splashAd != null) {
                splashAd.destroy();
            }
        }
        for (Map.Entry<String, BeiziSplashLoader> entry : asAds.entrySet()) { // as
            entry.getValue().splashAd = null;
        }
        for (Map.Entry<String, AnythinkAdHolder> entry : tkAds.entrySet()) { // tk
            AnythinkAdHolder ad = entry.getValue();
            ad.splashAd = null;
            ad.nativeAd = null;
        }
        gdtAds.clear();
        csjAds.clear();
        ksAds.clear();
        sigAds.clear();
        bdAds.clear();
        qmAds.clear();
        jdAds.clear();
        zyAds.clear();
        asAds.clear();
        ytAds.clear();
        tkAds.clear();
    }

    // 重置加载状态
    public void reset() {
        // Clears the per-load state. Values taken from the last response (loadTimeout,
        // concurrency, floorPrice, simState, adList, bidList) are kept until handleResponse
        // overwrites them.
        discountRate = 0;
        winId = "";
        winPlat = "";
        requestId = "";
        remark = "";
        prevBestPrice = -1;
        bidCount = 0;
        adCount = 0;
        isBidWin = false;
        floorDone = false;
        loadIndex = 0;
        pendingBidCount = 0;
        pendingFallbackCount = 0;
        reported = false;
        fallbackDone = false;
        errorDone = false;
        bestPrice = -1;
        fallbackIndex = 0;
        finished = false;
        timedOut = false;
        // A null looper is taken to mean the work thread is not running yet, so it is started on
        // the first load; a fresh handler is bound to its looper on every load.
        if (AdConfig.workThread.getLooper() == null) {
            AdConfig.workThread.start();
        }
        handler = new Handler(AdConfig.workThread.getLooper());
    }

    /**
     * True only between a fill and show(): show() clears winPlat, destroyAll sets the destroy
     * marker and reset() empties it.
     */
    public boolean isActive() {
        return winPlat != null && !winPlat.equals("") && !winPlat.equals("destroy");
    }

    // 加载Splash
    public void load(final Context context, String slotId, int width, int height, AdEventListener listener) {
        // Every call starts from a clean state: earlier ads are released, counters reset and the
        // start time stamped before any configuration is handled.
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
        this.slotWidth = width;
        this.slotHeight = height;
        destroyAll();
        reset();
        deadline = System.currentTimeMillis();
        AdUtils.postEvent("开始调用Splash", slotId);
        // A stored response for this slot, under the key ad plus slotId, drives loading at once,
        // with an empty request id so the stored rId is reused.
        if (!AdUtils.getString2(context, "ad" + this.slotId).equals("")) {
            handleResponse(AdUtils.getString2(context, StringHelper.newBuilder("ad").append(this.slotId).toString()), "");
        }
        // Only one timeout is pending at a time; it uses loadTimeout as set by a stored response,
        // or the previous value when none is stored.
        AdConfig.mainHandler.removeCallbacks(timeoutTask);
        AdConfig.mainHandler.postDelayed(timeoutTask, loadTimeout);
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", AdConfig.appKey);
        params.put("advertId", slotId);
        // The network response only drives loading when nothing was stored; otherwise it just
        // refreshes the stored copy for the next load.
        AdReporter.post(context, "https://api.adserver.example/ad/map", params, new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                // A network failure is only an error when there was no stored response, since a
                // stored one already started the load; both tasks are posted so the error is
                // delivered.
                if (AdUtils.getString2(context, StringHelper.newBuilder("ad").append(SplashAdLoader.this.slotId).toString()).equals("")) {
                    errorCode = "CJ-10001";
                    errorMsg = "网络状态较差，请稍后重试~";
                    AdConfig.mainHandler.post(failTask);
                    AdConfig.mainHandler.post(fallbackTask);
                }
            }

            @Override
            public void onSuccess(String response) {
                if (AdUtils.getString2(context, StringHelper.newBuilder("ad").append(SplashAdLoader.this.slotId).toString()).equals("")) {
                    handleResponse(response, AdConfig.getRequestId());
                }
                // Stored after the check above, so this call still saw the earlier stored value
                // when deciding whether to handle the response.
                AdUtils.putString(context, StringHelper.newBuilder("ad").append(SplashAdLoader.this.slotId).toString(), response);
            }
        });
    }

    // 设置回调
    public void setListener(AdEventListener listener) {
        // innerListener reads this field at each callback, so a new listener receives all later
        // events.
        this.listener = listener;
    }

    /**
     * 展示广告
     *
     * @param activity  Activity实例对象
     * @param container 广告容器
     */
    public void show(Activity activity, final ViewGroup container) {
        // Ignored after destroyAll. The container is made visible and prices are reported first,
        // which does nothing if already reported; the winner is then looked up by winId in its
        // platform's map and put into the container the way that platform needs.
        if (winPlat.equals("destroy")) {
            return;
        }
        container.setVisibility(View.VISIBLE);
        reportWin();
        StringHelper.appendAndSave2(new StringBuilder().append(winPlat).append("-"), winId, "splash-show");
        if (winPlat != null && !winPlat.equals("")) {
            switch (winPlat) {
                case "gdt":
                    GdtAdHolder gdt = gdtAds.get(winId);
                    SplashAD splashAd = gdt.splashAd;
                    if (splashAd != null) {
                        splashAd.showAd(container);
                    }
                    break;
                case "gm":
                case "csj":
                    CsjAdLoader csj = csjAds.get(winId);
                    if (csj.splashAd != null) {
                        container.removeAllViews();
                        View view = csj.splashAd.getSplashView();
                        container.addView(view);
                    }
                    break;
                case "sig":
                    SigmobAdHolder sig = sigAds.get(winId);
                    WindSplashAD sigmob = sig.splashAd;
                    if (sigmob != null) {
                        sigmob.show(container);
                    }
                    break;
                case "bd":
                    BaiduAdHolder baidu = bdAds.get(winId);
                    SplashAd bdSplash = baidu.splashAd;
                    if (bdSplash != null) {
                        bdSplash.show(container);
                    } else {
                        AdUtils.logDebug(baidu.logId, "bd-ad=null");
                    }
                    break;
                case "qm":
                    AdSession wqm = qmAds.get(winId);
                    IMultiAdObject qm = wqm.adObject;
                    if (qm != null) {
                        qm.showSplashView(container, new QmSplashListener(wqm, container));
                    }
                    break;
                case "as":
                    com.beizi.fusion.SplashAd as = asAds.get(winId).splashAd;
                    if (as != null) {
                        as.show(container);
                    }
                    break;
                case "yt":
                    AllianceAdHolder yt = ytAds.get(winId);
                    SAAllianceAd ytAd = yt.allianceAd;
                    if (ytAd != null) {
                        ytAd.showSplash(container);
                    }
                    break;
                case "zy":
                    OctopusAdSlot zy = zyAds.get(winId);
                    com.octopus.ad.SplashAd zySplash = zy.splashAd;
                    if (zySplash != null) {
                        zySplash.showAd(container);
                    }
                    break;
                case "ks":
                    KsAdHolder ks = ksAds.get(winId);
                    if (ks.adView != null) {
                        container.removeAllViews();
                        container.addView(ks.adView);
                    }
                    break;
                case "tk":
                    AnythinkAdHolder tk = tkAds.get(winId);
                    ATSplashAd tkSplash = tk.splashAd;
                    if (tkSplash != null) {
                        tkSplash.show(activity, container);
                    }
                    break;
                case "jd":
                    JdAdManager jd = jdAds.get(winId);
                    if (jd.splashView != null) {
                        container.addView(jd.splashView);
                    }
                    break;
                // sup is served from supAd rather than a map; a layout listener is added to its
                // root view before the view is attached.
                case "sup":
                    SplashAd2 sup = supAd.splashAd;
                    if (sup != null && sup.rootView != null) {
                        sup.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new SplashVisibilityListener(sup));
                        container.removeAllViews();
                        container.addView(sup.rootView);
                    }
                    break;
            }
            // winPlat is cleared after showing, so a second show() takes the else branch; its
            // CJ-10007 error only reaches the caller while finished is still false.
            winPlat = "";
        } else {
            innerListener.onError("CJ-10007", "请先确认load成功，再进行展示");
        }
    }
}
