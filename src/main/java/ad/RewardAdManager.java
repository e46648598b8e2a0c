/*
 * Runs one reward-video load as an auction across several ad networks, then shows the winner and
 * reports the result to each network. load takes the placement config from a per-adId cache or
 * from a server post, and sendRequest parses it into a waterfall array ("data") and a bidding
 * array ("bid"). fillRunnable and biddingRunnable run on the worker thread and start per-network
 * loads; each loadXxxAd raises a loading counter, then builds a holder on the main thread in a map
 * keyed by placement id. fallsCallback and biddingCallback track the highest price in
 * topPrice/loadedPlat/loadedId, and callback.onLoad or timeoutRunnable ends the round. show,
 * sendReport and destroy then use the same maps, and setContext must run before load because load
 * reads the cache through context.
 */
package ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cj.mobile.ad.supply.reward.SupplyVideoActivity;

import com.alliance.ssp.ad.api.SAAllianceAdParams;
import com.alliance.ssp.ad.api.SAAllianceAdSdk;
import com.alliance.ssp.ad.api.reward.SARewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdRequest;
import com.jajepay.open.IncentiveAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.wxcjym.YmRewardAd;

import ad.core.AdConfig;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.core.AdHelper;
import ad.core.HttpCallback;
import ad.core.TaskHolder;
import ad.core.TaskRunnable;

import ad.loader.JjRewardLoader;
import ad.loader.SupInitTask;
import ad.loader.YmRewardLoader;

import ad.mediation.AdSession;
import ad.mediation.AllianceAdHolder;
import ad.mediation.AnythinkAdHolder;
import ad.mediation.BaiduAdHolder;
import ad.mediation.BaiduRewardVideoListener;
import ad.mediation.CsjAdLoader;
import ad.mediation.CsjRewardVideoListener;
import ad.mediation.GdtAdHolder;
import ad.mediation.GdtRewardVideoListener;
import ad.mediation.HailiangRewardVideoListener;
import ad.mediation.JajepayAdHolder;
import ad.mediation.KsRewardVideoListener;
import ad.mediation.KsAdHolder;
import ad.mediation.OctopusAdSlot;
import ad.mediation.OctopusRewardListener;
import ad.mediation.QmAdLoadListener;
import ad.mediation.RewardVideoLoadListener;
import ad.mediation.SigmobAdHolder;
import ad.mediation.SigmobRewardListener;
import ad.mediation.TopOnRewardVideoListener;
import ad.mediation.UnionAdLoader;
import ad.mediation.YmRewardSlot;

import app.ad.AdUtils;
import download.DownloadConfirmHelper;
import app.text.StringHelper;
import ads.callback.VideoAdListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardAdManager {
    /**
     * Read from the config's "fp"; when it is at least 1 and the waterfall runs dry with nothing
     * loading, loadFallsAd starts SupInitTask, at most once per round because fallbackStarted
     * guards it.
     */
    public int fallbackCount;
    public boolean fallbackStarted;
    /**
     * Index of the next unread entry in fallsData and in biddingData; both are advanced before
     * each entry is handled, so a skipped entry is still consumed.
     */
    public int fallsIndex, biddingIndex;
    /**
     * Last error for the round, read later by errorRunnable and noFillRunnable, so it must be set
     * before either is posted.
     */
    public String errorCode, errorMessage;
    /**
     * From the config's "lns"; when it is 0 and AdConfig.simState is also 0, gdt entries are
     * skipped in both the waterfall and the bidding pass.
     */
    public int networkTypeFlag = 1;
    /**
     * Upper bound on waterfall loads in flight at once; sendRequest takes it from "con" and uses 6
     * when the value is below 1.
     */
    public int concurrency = 6;
    /**
     * errorReported and errorPending form a two-part latch, so an error reaches the listener only
     * after both errorRunnable and noFillRunnable have run in this round. rewardVerified is copied
     * into the winning holder at show time, and autoRefresh makes onShow trigger a reload.
     */
    public boolean errorReported, errorPending, rewardVerified, autoRefresh = true;
    public Context context;
    public VideoAdListener listener;
    /**
     * loadedPlat holds the winning network's plat code: "" means nothing has won or the ad was
     * already shown, and "destroy" means the holders were torn down, which makes the load
     * callbacks drop late results.
     */
    public String adId, loadedPlat, loadedId, extraId, extraData, requestId;
    /**
     * topPrice of -1 means nothing has filled and prevPrice is the runner-up price. mediaId comes
     * from "mId" and is used as a discount in ten-thousandths. loadTimeout is in milliseconds.
     */
    public int biddingDataSize, fallsDataSize, topPrice = -1, prevPrice, mediaId, loadTimeout = 10 * 1000;
    /**
     * sendingTask lets only the first sendReport of a round do any work, and reset clears it.
     */
    public boolean timedOut = false, sendingTask;
    /**
     * finished is set once the listener has received onLoad or onError for this round, and every
     * later terminal event is ignored. loadedBidding tells whether the current best came from the
     * bidding pass.
     */
    public boolean loadedBidding, prevBidding, finished, ready, videoFlag = true;
    public long startTime;
    public UnionAdLoader supplyAd;
    public String tag = "";
    public String prevId;
    public String prevPlat;
    /**
     * Raw arrays from the last parsed config; they are kept after the round so sendReport can walk
     * them in destroyOldAds.
     */
    public JSONArray biddingData, fallsData;
    /**
     * Counts of loads started but not yet answered; they are changed only under this instance's
     * lock, in countLoading and in the two load callbacks.
     */
    public int biddingLoading, fallsLoading;
    /**
     * Handler on AdConfig.workThread, rebuilt by each reset; the waterfall and bidding passes run
     * on it so JSON walking stays off the main thread.
     */
    public Handler workHandler;

    /**
     * Created lazily by getInstance on its first call; every later call returns the same object.
     */
    public static RewardAdManager instance;
    /**
     * Each map holds one holder per placement id for one network; a second load of the same id
     * replaces the earlier holder. Only destroy and destroyOldAds remove entries.
     */
    public HashMap<String, GdtAdHolder> gdtAds = new HashMap<>();
    public HashMap<String, CsjAdLoader> csjAds = new HashMap<>();
    public HashMap<String, KsAdHolder> ksAds = new HashMap<>();
    public HashMap<String, SigmobAdHolder> sigAds = new HashMap<>();
    public HashMap<String, BaiduAdHolder> bdAds = new HashMap<>();
    public HashMap<String, YmRewardSlot> ymAds = new HashMap<>();
    public HashMap<String, JajepayAdHolder> jjAds = new HashMap<>();
    public HashMap<String, AdSession> qmAds = new HashMap<>();
    public HashMap<String, AllianceAdHolder> ytAds = new HashMap<>();
    public HashMap<String, AnythinkAdHolder> tkAds = new HashMap<>();
    public HashMap<String, OctopusAdSlot> zyAds = new HashMap<>();

    /**
     * Creates the instance on first use; the check and the assignment are not synchronized.
     */
    public static RewardAdManager getInstance() {
        if (instance == null) {
            instance = new RewardAdManager();
        }
        return instance;
    }

    /**
     * True only between reset and the first onLoad or onError that gets past callback's guards,
     * and false before the first load.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * False before any win, after show clears loadedPlat to "", and after destroy sets it to
     * "destroy".
     */
    public boolean hasLoadedAd() {
        return loadedPlat != null && !loadedPlat.equals("") && !loadedPlat.equals("destroy");
    }

    /**
     * Starts a new round for adId. A different adId than the last one first tears down every
     * holder through destroy. A cached config starts loading at once, while the server post always
     * runs and refreshes the cache for the next call.
     */
    public void load(final String adId) {
        if (!adId.equals(this.adId)) {
            destroy();
        }
        this.adId = adId;
        reset();
        TaskHolder taskHolder = new TaskHolder();
        AdConfig.executor.execute(new TaskRunnable(taskHolder));
        startTime = System.currentTimeMillis();
        AdUtils.postEvent("开始调用Reward", adId);
        // The cache key is "ad" plus adId. With a cached config, sendRequest gets an empty tag, so
        // requestId falls back to the cached "rId".
        if (!AdUtils.getString2(context, StringHelper.newBuilder("ad").append(this.adId).toString()).equals("")) {
            sendRequest(AdUtils.getString2(context, StringHelper.newBuilder("ad").append(this.adId).toString()), "");
        }
        // Any pending timer from an earlier round is removed first, so it can't fire into this
        // one. The delay uses loadTimeout as it stands after a cached sendRequest, so a freshly
        // fetched "load" value only applies from the next call.
        AdConfig.mainHandler.removeCallbacks(timeoutRunnable);
        AdConfig.mainHandler.postDelayed(timeoutRunnable, loadTimeout);
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", AdConfig.appKey);
        params.put("advertId", adId);
        AdReporter.post(context, "https://api.rewardads.example/ad/map", params, new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                // A network failure is only an error when there was no cached config; otherwise
                // the cached config is already driving the round.
                if (AdUtils.getString2(context, StringHelper.newBuilder("ad").append(RewardAdManager.this.adId).toString()).equals("")) {
                    errorCode = "CJ-10001";
                    errorMessage = "网络状态较差，请稍后重试~";
                    // Posting both halves of the latch sets both flags, so whichever runs second
                    // delivers the error, with noFillRunnable also requiring that nothing filled.
                    AdConfig.mainHandler.post(errorRunnable);
                    AdConfig.mainHandler.post(noFillRunnable);
                }
            }

            @Override
            public void onSuccess(String str) {
                // The fresh response drives loading only when nothing was cached, and then the
                // generated request id replaces the response's "rId".
                if (AdUtils.getString2(context, StringHelper.newBuilder("ad").append(RewardAdManager.this.adId).toString()).equals("")) {
                    sendRequest(str, AdConfig.getRequestId());
                }
                // The cache is overwritten on every successful response, so the next load of this
                // adId starts without waiting for the network.
                AdUtils.putString(context, StringHelper.newBuilder("ad").append(RewardAdManager.this.adId).toString(), str);
            }
        });
    }

    /**
     * Clears all per-round state but keeps the holder maps and the parsed arrays. ready is set
     * true here, marking a round in progress.
     */
    public void reset() {
        mediaId = 0;
        loadedId = "";
        loadedPlat = "";
        requestId = "";
        tag = "";
        prevPrice = -1;
        biddingDataSize = 0;
        fallsDataSize = 0;
        loadedBidding = false;
        fallbackStarted = false;
        fallsIndex = 0;
        fallsLoading = 0;
        biddingLoading = 0;
        sendingTask = false;
        errorReported = false;
        errorPending = false;
        topPrice = -1;
        biddingIndex = 0;
        finished = false;
        timedOut = false;
        ready = true;
        // HandlerThread.getLooper returns null until the thread is started. After start it blocks
        // until the looper exists, so workHandler is never built on a null looper.
        if (AdConfig.workThread.getLooper() == null) {
            AdConfig.workThread.start();
        }
        workHandler = new Handler(AdConfig.workThread.getLooper());
    }

    /**
     * Fires loadTimeout ms after load unless the round already finished. Setting timedOut first
     * makes both load callbacks stop pushing the round forward and lets callback.onLoad skip its
     * wait-for-more checks. The round then ends with the best ad so far, or with CJ-10008 when
     * topPrice is still -1.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (finished) {
                return;
            }
            RewardAdManager.this.timedOut = true;
            if (topPrice >= 0) {
                callback.onLoad();
            } else {
                errorCode = "CJ-10008";
                errorMessage = "加载超时";
                callback.onError("CJ-10008", "加载超时");
            }
        }
    };

    /**
     * Error half of the latch: it marks its flag and delivers only if noFillRunnable has already
     * run and the round isn't finished. loadFallsAd posts only this half when the waterfall fails,
     * so the error waits for the bidding pass to post the other half.
     */
    public Runnable errorRunnable = new Runnable() {
        @Override
        public void run() {
            errorPending = true;
            if (errorReported && errorPending && !finished) {
                callback.onError(errorCode, errorMessage);
            }
        }
    };

    /**
     * No-fill half of the latch: it marks its flag and delivers only if errorRunnable has already
     * run and nothing has filled. biddingRunnable posts only this half. For example, when both
     * halves are posted together, errorRunnable runs first and finds errorReported false, then
     * this one finds both flags set and topPrice at -1.
     */
    public Runnable noFillRunnable = new Runnable() {
        @Override
        public void run() {
            errorReported = true;
            if (errorReported && errorPending && topPrice < 0) {
                callback.onError(errorCode, errorMessage);
            }
        }
    };

    /**
     * Any message on this handler reloads the current adId; onShow sends message 1 two seconds
     * after a show when autoRefresh is on, so the next ad is preloaded.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            RewardAdManager.this.load(adId);
        }
    };

    /**
     * Internal listener handed to every network listener. Display events are forwarded straight to
     * the app's listener, while onLoad and onError decide when the round ends.
     */
    public VideoAdListener callback = new VideoAdListener() {
        @Override
        public void onShow() {
            if (listener != null) {
                listener.onShow();
                if (autoRefresh) {
                    // The delayed reload is only scheduled when an app listener exists, because
                    // the whole block is guarded by that check.
                    mainHandler.sendEmptyMessageDelayed(1, 2000L);
                }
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

        // Only the first terminal event of a round passes. ready is cleared and the report is sent
        // even with no app listener, but finished is only set when a listener is there to receive
        // the error.
        @Override
        public void onError(String code, String msg) {
            if (!finished) {
                ready = false;
                sendReport();
                if (listener != null) {
                    finished = true;
                    listener.onError(code, msg);
                }
            }
        }

        // Called after every load result, so most calls return early; the round ends only when no
        // load is in flight and every entry has been read, unless timedOut bypasses both checks.
        @Override
        public void onLoad() {
            // Example: with 2 waterfall loads still pending, a success from one returns here and
            // waits for the other.
            if ((biddingLoading > 0 || fallsLoading > 0) && !timedOut) {
                AdUtils.logDebug("reward", StringHelper.newBuilder("-biddingLoadSize:").append(biddingLoading)
                        .append(",fallsLoadSize:").append(fallsLoading).append(",isTimeOut:").append(timedOut).toString());
                return;
            }
            // Waits when nothing is loading but unread entries remain. Truncating fallsDataSize to
            // fallsIndex − 1 elsewhere is what lets a cut-short waterfall pass this check.
            if ((fallsIndex < fallsDataSize || biddingIndex < biddingDataSize) && !timedOut) {
                AdUtils.logDebug("reward", StringHelper.newBuilder("-fallsIndex:").append(fallsIndex)
                        .append(",fallsDataSize:").append(fallsDataSize).append(",biddingIndex:").append(biddingIndex)
                        .append(",biddingDataSize:").append(biddingDataSize).append(",isTimeOut:").append(timedOut).toString());
                return;
            }
            if (finished) {
                return;
            }
            // No load filled, so the round fails with CJ-10004 through onError, which also sends
            // the report.
            if (topPrice < 0) {
                errorCode = "CJ-10004";
                errorMessage = "广告填充失败，请稍后尝试~";
                callback.onError("CJ-10004", "广告填充失败，请稍后尝试~");
                return;
            }
            // The report is sent before the listener hears onLoad, so win and loss notices and the
            // freeing of losing holders don't depend on the app calling show.
            sendReport();
            ready = false;
            if (listener != null) {
                finished = true;
                listener.onLoad();
            }
        }

        @Override
        public void onVideoStart() {
            if (listener != null) {
                listener.onVideoStart();
            }
        }

        @Override
        public void onResult(String key) {
            if (listener != null) {
                listener.onResult(key);
            }
        }

        @Override
        public void onSkip() {
            if (listener != null) {
                listener.onSkip();
            }
        }
    };

    /**
     * Turns off the reload that onShow schedules two seconds after each show.
     */
    public RewardAdManager setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        return this;
    }

    public RewardAdManager setListener(VideoAdListener videoAdListener) {
        this.listener = videoAdListener;
        return this;
    }

    public RewardAdManager setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Stored, then copied into the winning holder's network-specific field when show runs.
     */
    public RewardAdManager setExtraId(String extraId) {
        this.extraId = extraId;
        return this;
    }

    /**
     * Shows the winner recorded in loadedPlat and loadedId. Each branch first copies
     * rewardVerified, extraId and extraData into that network's holder, whose field names differ
     * per network, then calls that SDK's own show call. loadedPlat is cleared afterwards, so one
     * load can be shown once.
     */
    public void show(Activity activity) {
        // After destroy, nothing is shown and no error is raised.
        if ("destroy".equals(loadedPlat)) {
            return;
        }
        // sendReport is a no-op if it already ran in this round, as it does when callback.onLoad
        // succeeded.
        sendReport();
        StringHelper.appendAndSave2(new StringBuilder().append(loadedPlat).append("-"), loadedId, "reward-show");
        if (loadedPlat != null && !loadedPlat.equals("")) {
            switch (loadedPlat) {
                // The holder is read by loadedId from the map of the winning network, which
                // destroyOldAds never removes, so the winner's holder is still present here.
                case "gdt": {
                    GdtAdHolder gdtAdHolder = gdtAds.get(loadedId);
                    gdtAdHolder.started = rewardVerified;
                    gdtAdHolder.adCode = extraId;
                    gdtAdHolder.sourceId = extraData;
                    if (gdtAds.get(loadedId).rewardVideoAd != null) {
                        gdtAds.get(loadedId).rewardVideoAd.showAD();
                    }
                    break;
                }
                case "sig": {
                    SigmobAdHolder sigmobAdHolder = sigAds.get(loadedId);
                    sigmobAdHolder.verify = rewardVerified;
                    sigmobAdHolder.extraId = extraId;
                    sigmobAdHolder.extraData = extraData;
                    if (sigAds.get(loadedId).rewardVideoAd != null) {
                        sigAds.get(loadedId).rewardVideoAd.show(null);
                    }
                    break;
                }
                case "csj": {
                    CsjAdLoader csjAdLoader = csjAds.get(loadedId);
                    csjAdLoader.serverSideVerify = rewardVerified;
                    csjAdLoader.rewardId = extraId;
                    csjAdLoader.extra = extraData;
                    if (csjAds.get(loadedId).rewardVideoAd != null) {
                        csjAds.get(loadedId).rewardVideoAd.showRewardVideoAd(activity);
                    }
                    break;
                }
                case "yt": {
                    AllianceAdHolder allianceAdHolder = ytAds.get(loadedId);
                    allianceAdHolder.verify = rewardVerified;
                    allianceAdHolder.extraId = extraId;
                    allianceAdHolder.extraData = extraData;
                    if (ytAds.get(loadedId).allianceAd != null) {
                        ytAds.get(loadedId).allianceAd.showRewardAd(activity);
                    }
                    break;
                }
                case "ym": {
                    YmRewardSlot ymRewardSlot = ymAds.get(loadedId);
                    ymRewardSlot.verify = rewardVerified;
                    ymRewardSlot.extraId = extraId;
                    ymRewardSlot.extraData = extraData;
                    if (ymAds.get(loadedId).ymRewardAd != null) {
                        ymAds.get(loadedId).ymRewardAd.showRewardAd(activity);
                    }
                    break;
                }
                case "bd": {
                    BaiduAdHolder baiduAdHolder = bdAds.get(loadedId);
                    baiduAdHolder.loaded = rewardVerified;
                    baiduAdHolder.adCode = extraId;
                    baiduAdHolder.logKey = extraData;
                    if (bdAds.get(loadedId).rewardVideoAd != null) {
                        bdAds.get(loadedId).rewardVideoAd.show();
                    }
                    break;
                }
                case "jj": {
                    JajepayAdHolder jajepayAdHolder = jjAds.get(loadedId);
                    jajepayAdHolder.verify = rewardVerified;
                    jajepayAdHolder.extraId = extraId;
                    jajepayAdHolder.extraData = extraData;
                    if (jjAds.get(loadedId).incentiveAd != null) {
                        jjAds.get(loadedId).incentiveAd.showAd(activity);
                    }
                    break;
                }
                case "qm": {
                    AdSession adSession = qmAds.get(loadedId);
                    adSession.serverVerify = rewardVerified;
                    adSession.serverToken = extraId;
                    adSession.extraData = extraData;
                    AdSession session = qmAds.get(loadedId);
                    if (session.adObject != null) {
                        session.adObject.showRewardVideo(activity, new HailiangRewardVideoListener(session, activity));
                    }
                    break;
                }
                // Besides the shared fields, ks also receives videoFlag, and the holder's own
                // showRewardVideo is called rather than an SDK object.
                case "ks": {
                    KsAdHolder kuaishouAdHolder = ksAds.get(loadedId);
                    kuaishouAdHolder.loaded = rewardVerified;
                    kuaishouAdHolder.posId = extraId;
                    kuaishouAdHolder.appId = extraData;
                    kuaishouAdHolder.soundEnabled = videoFlag;
                    ksAds.get(loadedId).showRewardVideo(activity);
                    break;
                }
                case "zy": {
                    OctopusAdSlot octopusAdSlot = zyAds.get(loadedId);
                    octopusAdSlot.hasLoaded = rewardVerified;
                    octopusAdSlot.adSourceTag = extraId;
                    octopusAdSlot.slotTag = extraData;
                    if (zyAds.get(loadedId).rewardVideoAd != null) {
                        zyAds.get(loadedId).rewardVideoAd.show(activity);
                    }
                    break;
                }
                case "tk": {
                    AnythinkAdHolder anythinkAdHolder = tkAds.get(loadedId);
                    anythinkAdHolder.loaded = rewardVerified;
                    anythinkAdHolder.tag = extraId;
                    anythinkAdHolder.tagSuffix = extraData;
                    if (tkAds.get(loadedId).rewardVideoAd != null) {
                        tkAds.get(loadedId).rewardVideoAd.show(activity);
                    }
                    break;
                }
                // The "sup" winner lives in the single supplyAd field rather than a map. It is
                // shown by starting SupplyVideoActivity with the ad info, its key and its request
                // id, and only when both rewardAd and adInfo are present.
                case "sup": {
                    supplyAd.isLoaded = rewardVerified;
                    supplyAd.placementId = extraId;
                    supplyAd.adKey = extraData;
                    if (supplyAd.rewardAd != null && supplyAd.rewardAd.adInfo != null) {
                        Intent intent = new Intent();
                        intent.setClass(activity, SupplyVideoActivity.class);
                        intent.putExtra("bean", supplyAd.rewardAd.adInfo);
                        intent.putExtra("cjPosId", supplyAd.rewardAd.adKey);
                        intent.putExtra("requestId", supplyAd.rewardAd.requestId);
                        activity.startActivity(intent);
                    }
                    break;
                }
                default:
                    break;
            }
            loadedPlat = "";
        } else {
            // The error is routed through callback.onError, so it only reaches the listener while
            // the round isn't finished; after a successful load it is dropped.
            callback.onError("CJ-10007", "请先确认load成功，再进行展示");
        }
    }

    /**
     * Sends the round result once, on a new thread. The winner's holder gets a win notice carrying
     * the runner-up price, and every other holder gets a loss notice carrying the winning price
     * and platform. Afterwards every non-winning holder named in either config array is released.
     */
    public void sendReport() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The check and set happen under the instance lock, so concurrent calls from
                // onLoad, onError and show let only one thread through per round.
                synchronized (RewardAdManager.this) {
                    if (sendingTask) {
                        return;
                    }
                    sendingTask = true;
                }
                int topPriceReward = topPrice;
                int prevPriceReward = prevPrice;
                // Divides by the same (10000 − mediaId) / 10000 factor that loadFallsAd multiplies
                // sort by. Example: mediaId 2000 gives 0.8, so a topPrice of 800 is reported as
                // 1000 and a prevPrice of 600 as 750.
                if (mediaId != 0) {
                    double percent = (10000.0 - mediaId) / 10000.0;
                    topPriceReward = (int) (topPriceReward / percent);
                    prevPriceReward = (int) (prevPriceReward / percent);
                }
                long timeDifference = System.currentTimeMillis() - startTime;
                AdReporter.reportResult(context, adId, mediaId, requestId, timeDifference);
                AdUtils.logDebug("reward", "sendTask");
                AdConfig.reportWinPrice(context, adId, loadedPlat, topPriceReward);
                // Notices go only to the gdt, ks, sig, bd, qm and zy maps. When nothing won,
                // loadedId is "" and matches no placement id, so every holder gets a loss notice.
                for (Map.Entry<String, GdtAdHolder> entry : gdtAds.entrySet()) {
                    GdtAdHolder holder = entry.getValue();
                    if (!entry.getKey().equals(loadedId)) {
                        holder.sendLoss(topPriceReward, loadedBidding, loadedPlat);
                    } else {
                        holder.sendWin(prevPriceReward);
                    }
                }
                for (Map.Entry<String, KsAdHolder> entry : ksAds.entrySet()) {
                    KsAdHolder holder = entry.getValue();
                    if (!entry.getKey().equals(loadedId)) {
                        holder.reportExposureFailed(topPriceReward, loadedPlat);
                    } else {
                        holder.updateBidEcpm(prevPriceReward);
                    }
                }
                for (Map.Entry<String, SigmobAdHolder> entry : sigAds.entrySet()) {
                    SigmobAdHolder holder = entry.getValue();
                    if (!entry.getKey().equals(loadedId)) {
                        holder.sendLossNotification(topPriceReward, loadedPlat);
                    } else {
                        holder.sendWinNotification(prevPriceReward);
                    }
                }
                for (Map.Entry<String, BaiduAdHolder> entry : bdAds.entrySet()) {
                    BaiduAdHolder holder = entry.getValue();
                    if (!entry.getKey().equals(loadedId)) {
                        holder.biddingFail(topPriceReward);
                    } else {
                        holder.biddingSuccess(prevPriceReward);
                    }
                }
                for (Map.Entry<String, AdSession> entry : qmAds.entrySet()) {
                    AdSession holder = entry.getValue();
                    if (!entry.getKey().equals(loadedId)) {
                        holder.sendLossNotice(topPriceReward, loadedPlat);
                    } else {
                        holder.sendWinNotice(prevPriceReward);
                    }
                }
                for (Map.Entry<String, OctopusAdSlot> entry : zyAds.entrySet()) {
                    OctopusAdSlot holder = entry.getValue();
                    if (!entry.getKey().equals(loadedId)) {
                        holder.sendLossNotice(topPriceReward, loadedPlat);
                    } else {
                        holder.sendWinNotice(prevPriceReward);
                    }
                }
                // Runs after the notices, so losing holders still exist while they report.
                destroyOldAds(fallsData);
                destroyOldAds(biddingData);
            }
        }).start();
    }

    /**
     * Tears down every holder of every network. Some SDK objects get their own destroy call and
     * others only lose their reference. Marking loadedPlat "destroy" makes late load callbacks
     * drop their results and makes show do nothing.
     */
    public void destroy() {
        loadedPlat = "destroy";
        loadedId = "";
        // Zeroing both sizes lets callback.onLoad's unread-entry check pass for anything still
        // arriving.
        biddingDataSize = 0;
        fallsDataSize = 0;
        for (Map.Entry<String, GdtAdHolder> entry : gdtAds.entrySet()) {
            GdtAdHolder holder = entry.getValue();
            if (holder.rewardVideoAd != null) {
                holder.rewardVideoAd = null;
            }
        }
        for (Map.Entry<String, BaiduAdHolder> entry : bdAds.entrySet()) {
            BaiduAdHolder holder = entry.getValue();
            if (holder.rewardVideoAd != null) {
                holder.rewardVideoAd = null;
            }
        }
        for (Map.Entry<String, JajepayAdHolder> entry : jjAds.entrySet()) {
            IncentiveAd incentiveAd = entry.getValue().incentiveAd;
            if (incentiveAd != null) {
                incentiveAd.destroy();
            }
        }
        for (Map.Entry<String, YmRewardSlot> entry : ymAds.entrySet()) {
            YmRewardAd ymRewardAd = entry.getValue().ymRewardAd;
            if (ymRewardAd != null) {
                ymRewardAd.destroy();
            }
        }
        for (Map.Entry<String, CsjAdLoader> entry : csjAds.entrySet()) {
            CsjAdLoader loader = entry.getValue();
            if (loader.rewardVideoAd != null) {
                loader.rewardVideoAd = null;
            }
        }
        for (Map.Entry<String, KsAdHolder> entry : ksAds.entrySet()) {
            KsAdHolder holder = entry.getValue();
            if (holder.rewardVideoAd != null) {
                holder.rewardVideoAd = null;
            }
        }
        for (Map.Entry<String, SigmobAdHolder> entry : sigAds.entrySet()) {
            WindRewardVideoAd rewardVideoAd = entry.getValue().rewardVideoAd;
            if (rewardVideoAd != null) {
                rewardVideoAd.destroy();
            }
        }
        // qm sessions are destroyed through the session itself, whether or not an ad object
        // exists.
        for (Map.Entry<String, AdSession> entry : qmAds.entrySet()) {
            entry.getValue().destroy();
        }
        for (Map.Entry<String, AllianceAdHolder> entry : ytAds.entrySet()) {
            SARewardVideoAd rewardVideoAd = entry.getValue().rewardAd;
            if (rewardVideoAd != null) {
                rewardVideoAd.destroy();
            }
        }
        for (Map.Entry<String, OctopusAdSlot> entry : zyAds.entrySet()) {
            com.octopus.ad.RewardVideoAd rewardVideoAd = entry.getValue().rewardVideoAd;
            if (rewardVideoAd != null) {
                rewardVideoAd.destroy();
            }
        }
        // All maps are emptied after the release loops, including tk, whose holders were not
        // released above.
        ytAds.clear();
        bdAds.clear();
        gdtAds.clear();
        csjAds.clear();
        sigAds.clear();
        ymAds.clear();
        qmAds.clear();
        ksAds.clear();
        jjAds.clear();
        tkAds.clear();
        zyAds.clear();
    }

    /**
     * Parses a config response and starts the round. It requires AdConfig.initialized. Code 1 is
     * success and fills the arrays and round settings; any other code becomes error "CJ-<code>",
     * and unparsable JSON becomes CJ-10002, both through the two latch halves.
     */
    public final void sendRequest(String data, String tag) {
        if (!AdConfig.initialized) {
            errorCode = "CJ-10005";
            errorMessage = "请检查初始化是否成功";
            AdConfig.mainHandler.post(errorRunnable);
            AdConfig.mainHandler.post(noFillRunnable);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            String message = jsonObject.optString("message");
            Handler handler;
            Runnable runnable;
            if (code == 1) {
                fallsData = jsonObject.optJSONArray("data");
                biddingData = jsonObject.optJSONArray("bid");
                // A non-empty tag (the request id generated in load) overrides the response's
                // "rId".
                if (!tag.equals("")) {
                    requestId = tag;
                } else {
                    requestId = jsonObject.optString("rId");
                }
                // optInt yields 0 for a missing key, so a missing "con" also becomes 6.
                if ((concurrency = jsonObject.optInt("con")) < 1) {
                    concurrency = 6;
                }
                fallbackCount = jsonObject.optInt("fp");
                networkTypeFlag = jsonObject.optInt("lns");
                mediaId = jsonObject.optInt("mId");
                // Values under 100 ms, including a missing key, become 10000. Example: "load": 50
                // becomes 10000 ms.
                if ((loadTimeout = jsonObject.optInt("load")) < 100) {
                    loadTimeout = 10000;
                }
                fallsDataSize = fallsData == null ? 0 : fallsData.length();
                biddingDataSize = biddingData != null ? biddingData.length() : 0;
                AdUtils.postEvent("reward-http", requestId + "-" + concurrency + "-" + networkTypeFlag);
                // fillRunnable is posted before biddingRunnable on the same worker looper, so the
                // first waterfall batch is started before any bidding load.
                workHandler.post(fillRunnable);
                handler = workHandler;
                runnable = biddingRunnable;
            } else {
                errorCode = "CJ-" + code;
                errorMessage = message;
                AdConfig.mainHandler.post(errorRunnable);
                // On a server error code, the shared post after the branch delivers
                // noFillRunnable, completing the latch that errorRunnable started.
                handler = AdConfig.mainHandler;
                runnable = noFillRunnable;
            }
            handler.post(runnable);
        } catch (JSONException e) {
            e.printStackTrace();
            errorCode = "CJ-10002";
            errorMessage = "数据解析失败";
            AdConfig.mainHandler.post(errorRunnable);
            AdConfig.mainHandler.post(noFillRunnable);
        }
    }

    /**
     * Starts one gdt load; every loadXxxAd below follows the same pattern. The counter is raised
     * at once on the calling thread, and holder setup and the SDK call happen later on the main
     * thread.
     */
    public final void loadGdtAd(final String placementId, final int sort, final boolean bidding, final AdLoadCallback adLoadCallback) {
        // Counting before the post matters: loadFallsAd's concurrency check and callback.onLoad's
        // in-flight check must see this load immediately, not only once the main thread runs.
        countLoading(bidding);
        AdConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                GdtAdHolder holder = new GdtAdHolder();
                holder.biddingEnabled = bidding;
                // A fresh holder replaces any earlier one for this id; mediaId and sort are stored
                // on it for its own price and notice handling.
                gdtAds.put(placementId, holder);
                GdtAdHolder gdtAdHolder = gdtAds.get(placementId);
                gdtAdHolder.ecpm = mediaId;
                gdtAdHolder.costPrice = sort;
                StringHelper.saveConcat2("gdt-", placementId, gdtAdHolder.biddingEnabled ? StringHelper.concat("reward-load", "-bidding") : "reward-load");
                gdtAdHolder.callback = adLoadCallback;
                gdtAdHolder.placement = requestId;
                gdtAdHolder.adType = 5;
                gdtAdHolder.logId = "reward";
                gdtAdHolder.timeoutMap.put(placementId, Boolean.FALSE);
                AdReporter.reportRequest("gdt", placementId, requestId);
                (gdtAdHolder.rewardVideoAd = new RewardVideoAD(context, placementId,
                        new GdtRewardVideoListener(gdtAdHolder, placementId, requestId, adLoadCallback, context, adId, callback)))
                        .setDownloadConfirmListener(DownloadConfirmHelper.listener);
                // A message carrying the placement id goes to the holder's timeoutHandler 2000 ms
                // later, scheduled before the load is issued.
                Message message = new Message();
                message.obj = placementId;
                gdtAdHolder.timeoutHandler.sendMessageDelayed(message, 2000L);
                gdtAdHolder.rewardVideoAd.loadAD();
            }
        });
    }

    /**
     * Same pattern as loadGdtAd for sig. In the bidding pass the config's sort is also set as the
     * SDK bid floor.
     */
    public final void loadSigAd(final String placementId, final int sort, final boolean bidding, final AdLoadCallback adLoadCallback) {
        countLoading(bidding);
        AdConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SigmobAdHolder holder = new SigmobAdHolder();
                holder.bidding = bidding;
                sigAds.put(placementId, holder);
                SigmobAdHolder sigmobAdHolder = sigAds.get(placementId);
                sigmobAdHolder.ecpm = mediaId;
                sigmobAdHolder.price = sort;
                // applyAdOptions runs right after the holder gets mediaId and sort, before the
                // callback, ids and listener are set.
                sigmobAdHolder.applyAdOptions();
                sigmobAdHolder.loadCallback = adLoadCallback;
                sigmobAdHolder.placement = requestId;
                sigmobAdHolder.adType = 5;
                sigmobAdHolder.bidSource = "reward";
                StringHelper.saveConcat2("sig-", placementId, sigmobAdHolder.bidding ? StringHelper.concat("reward-load", "-bidding") : "reward-load");
                sigmobAdHolder.loadedMap.put(placementId, Boolean.FALSE);
                WindRewardAdRequest request = new WindRewardAdRequest(placementId, "", null);
                sigmobAdHolder.rewardVideoAd = new WindRewardVideoAd(request);
                AdReporter.reportRequest("sig", placementId, requestId);
                sigmobAdHolder.rewardVideoAd.setWindRewardVideoAdListener(
                        new SigmobRewardListener(sigmobAdHolder, placementId, requestId, adLoadCallback, callback, context, adId));
                if (sigmobAdHolder.bidding) {
                    sigmobAdHolder.rewardVideoAd.setBidFloor(sigmobAdHolder.price);
                }
                Message message = new Message();
                message.obj = placementId;
                sigmobAdHolder.timeoutHandler.sendMessageDelayed(message, 2000L);
                sigmobAdHolder.rewardVideoAd.loadAd();
            }
        });
    }

    /**
     * Walks fallsData from startIndex and starts up to number waterfall loads. Each entry that
     * can't be loaded (unknown plat, network off, empty id, no SIM card for gdt) raises number by
     * one, so skips don't use up the batch. It stops early when fallsLoading reaches concurrency
     * or an entry's price falls below the current best. When the list runs dry with nothing
     * loading, it may start the one-time fallback, and otherwise it posts the waterfall half of
     * the no-fill error.
     */
    public static void loadFallsAd(RewardAdManager manager, JSONArray adArray, int startIndex, int number) {
        String msg;
        if (manager.context != null) {
            int nextIndex;
            // The bound uses fallsDataSize rather than the array length, so a truncated waterfall
            // is honoured here too.
            for (int i = startIndex; i < startIndex + number && manager.fallsDataSize - 1 >= i; i = nextIndex) {
                JSONObject jsonObject = adArray.optJSONObject(i);
                // fallsIndex moves past the entry before it is handled, so a later call continues
                // after it even if it was skipped.
                nextIndex = manager.fallsIndex = i + 1;
                String plat = jsonObject.optString("plat");
                int sort = jsonObject.optInt("sort");
                String placementId = jsonObject.optString("id");
                // Only the part before the first "-" names the network: "csj-2" becomes "csj",
                // while a plat starting with "-" stays unchanged because indexOf must be above 0.
                if (plat.indexOf("-") > 0) {
                    plat = plat.substring(0, plat.indexOf("-"));
                }
                String token = jsonObject.optString("token");
                int mediaId = manager.mediaId;
                // The config's sort is discounted by mediaId in ten-thousandths. Example: sort
                // 1000 with mediaId 2000 gives (8000 × 1000) / 10000 = 800, and mediaId 0 leaves
                // 1000.
                int price = mediaId != 0 ? (int) ((10000.0 - mediaId) * sort / 10000.0) : sort;
                // An entry priced below the current best ends the waterfall: fallsDataSize becomes
                // i, which drops this and every later entry and lets callback.onLoad's unread
                // check pass. When this is the first entry of the call, no load was started here,
                // so onLoad is called directly to let the round settle.
                if (price < manager.topPrice) {
                    AdUtils.logDebug("reward", "已有更高价格：" + plat + "-" + placementId);
                    manager.fallsDataSize = manager.fallsIndex - 1;
                    if (i == startIndex) {
                        manager.callback.onLoad();
                    }
                    return;
                }
                switch (plat) {
                    case "gdt":
                        // With the config's "lns" at 0 and no SIM card, gdt is skipped.
                        if (manager.networkTypeFlag == 0 && AdConfig.simState == 0) {
                            number++;
                            StringHelper.saveConcat("reward----", plat, "无手机卡，跳过");
                            break;
                        }
                        if (!TextUtils.isEmpty(placementId) && AdConfig.gdtEnabled) {
                            manager.loadGdtAd(placementId.trim(), sort, false, manager.fallsCallback);
                        } else {
                            number++;
                            StringHelper.saveConcat("reward----", plat, "未初始化，跳过");
                        }
                        break;
                    case "sig":
                        if (!TextUtils.isEmpty(placementId) && AdConfig.sigmobInitialized) {
                            manager.loadSigAd(placementId.trim(), sort, false, manager.fallsCallback);
                        } else {
                            number++;
                            StringHelper.saveConcat("reward----", plat, "未初始化，跳过");
                        }
                        break;
                    // "gm" and "csj" both go through loadCsjAd; only the enabling flag differs.
                    case "gm":
                        if (!TextUtils.isEmpty(placementId) && AdConfig.gmEnabled) {
                            manager.loadCsjAd(placementId.trim(), sort, false, manager.fallsCallback);
                        } else {
                            number++;
                            StringHelper.saveConcat("reward----", plat, "未初始化，跳过");
                        }
                        break;
                    case "csj":
                        if (!TextUtils.isEmpty(placementId) && AdConfig.csjEnabled) {
                            manager.loadCsjAd(placementId.trim(), sort, false, manager.fallsCallback);
                        } else {
                            number++;
                            StringHelper.saveConcat("reward----", plat, "未初始化，跳过");
                        }
                        break;
                    // ym has no loadXxx method here: the load is counted on this thread and
                    // YmRewardLoader is posted to the main thread, matching what the other load
                    // methods do internally.
                    case "ym":
                        if (!TextUtils.isEmpty(placementId) && AdConfig.ymEnabled) {
                            String slotId = placementId.trim();
                            AdLoadCallback loadCallback = manager.fallsCallback;
                            manager.countLoading(false);
                            AdConfig.mainHandler.post(new YmRewardLoader(manager, slotId, sort, loadCallback));
                        } else {
                            number++;
                            StringHelper.saveConcat("reward----", plat, "未初始化，跳过");
                        }
                        break;
                    case "yt":
                        if (!TextUtils.isEmpty(placementId) && AdConfig.ytEnabled) {
                            manager.loadYtAd(placementId.trim(), sort, false, manager.fallsCallback);
                        } else {
                            number++;
                            StringHelper.saveConcat("reward----", plat, "未初始化，跳过");
                        }
                        break;
                    case "bd":
                        if (!TextUtils.isEmpty(placementId) && AdConfig.baiduEnabled) {
                            manager.loadBdAd(placementId.trim(), sort, false, manager.fallsCallback);
                        } else {
                            number++;
                            StringHelper.saveConcat("reward----", plat, "未初始化，跳过");
                        }
                        break;
                    // jj follows the same route as ym, through JjRewardLoader.
                    case "jj":
                        if (!TextUtils.isEmpty(placementId) && AdConfig.jjEnabled) {
                            String slotId = placementId.trim();
                            AdLoadCallback loadCallback = manager.fallsCallback;
                            manager.countLoading(false);
                            AdConfig.mainHandler.post(new JjRewardLoader(manager, slotId, sort, loadCallback));
                        } else {
                            number++;
                            StringHelper.saveConcat("reward----", plat, "未初始化，跳过");
                        }
                        break;
                    case "qm":
                        if (!TextUtils.isEmpty(placementId) && AdConfig.qmEnabled) {
                            manager.loadQmAd(placementId.trim(), sort, false, manager.fallsCallback);
                        } else {
                            number++;
                            StringHelper.saveConcat("reward----", plat, "未初始化，跳过");
                        }
                        break;
                    case "ks":
                        if (!TextUtils.isEmpty(placementId) && AdConfig.ksEnabled) {
                            // ks is the only network that also receives the entry's "token".
                            manager.loadKsAd(placementId.trim(), sort, token, false, manager.fallsCallback);
                        } else {
                            number++;
                            StringHelper.saveConcat("reward----", plat, "未初始化，跳过");
                        }
                        break;
                    case "zy":
                        if (!TextUtils.isEmpty(placementId) && AdConfig.zyEnabled) {
                            manager.loadZyAd(placementId.trim(), sort, false, manager.fallsCallback);
                        } else {
                            number++;
                            StringHelper.saveConcat("reward----", plat, "未初始化，跳过");
                        }
                        break;
                    case "tk":
                        if (!TextUtils.isEmpty(placementId) && AdConfig.tkEnabled) {
                            manager.loadTkAd(placementId.trim(), sort, false, manager.fallsCallback);
                        } else {
                            number++;
                            StringHelper.saveConcat("reward----", plat, "未初始化，跳过");
                        }
                        break;
                    default:
                        number++;
                        StringHelper.saveConcat("reward----", plat, "不在正规渠道内，请联系广告商且提供log日志");
                        break;
                }

                // Checked after every entry, including skipped ones, so the batch ends once
                // in-flight waterfall loads reach the limit even if number allows more.
                if (manager.fallsLoading >= manager.concurrency) {
                    return;
                }
            }
            // Loads still pending will report through fallsCallback, which either ends the round
            // or pulls in the next entry.
            if (manager.fallsLoading > 0) {
                return;
            }
            int fallbackCount = manager.fallbackCount;
            // The fallback is counted and reported like a waterfall load through fallsCallback,
            // which keeps the round open until it answers.
            if (fallbackCount >= 1 && !manager.fallbackStarted) {
                manager.fallbackStarted = true;
                AdLoadCallback loadCallback = manager.fallsCallback;
                manager.countLoading(false);
                AdConfig.mainHandler.post(new SupInitTask(manager, fallbackCount, loadCallback));
                return;
            }
            // Nothing is reported while something has filled, a fallback is configured or unread
            // entries remain. Example: fp = 0, all entries skipped and topPrice -1 falls through
            // to CJ-10004.
            if (manager.topPrice >= 0 || fallbackCount >= 1 || manager.fallsIndex < manager.fallsDataSize) {
                return;
            }
            manager.errorCode = "CJ-10004";
            msg = "广告填充失败，请稍后尝试~";
        } else {
            manager.errorCode = "CJ-10006";
            msg = "context为null";
        }
        manager.errorMessage = msg;
        // Only the errorRunnable half is posted, so the listener hears the error only once the
        // bidding pass has also posted noFillRunnable.
        AdConfig.mainHandler.post(manager.errorRunnable);
    }

    /**
     * Same pattern for bd: mediaId and sort go into the holder, the failure reason is preset to
     * "203", and the download-confirm policy and app sid are set before the load starts.
     */
    public final void loadBdAd(final String placementId, final int sort, final boolean bidding, final AdLoadCallback adLoadCallback) {
        countLoading(bidding);
        AdConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BaiduAdHolder holder = new BaiduAdHolder();
                holder.biddingEnabled = bidding;
                bdAds.put(placementId, holder);
                BaiduAdHolder baiduAdHolder = bdAds.get(placementId);
                baiduAdHolder.adPrice = mediaId;
                baiduAdHolder.ecpm = sort;
                AdReporter.reportRequest("bd", placementId, requestId);
                baiduAdHolder.callback = adLoadCallback;
                baiduAdHolder.placementId = requestId;
                baiduAdHolder.placementId = placementId;
                baiduAdHolder.adType = 5;
                baiduAdHolder.logId = "reward";
                baiduAdHolder.finished = StringHelper.storeFlag("bd-", placementId,
                        baiduAdHolder.biddingEnabled ? StringHelper.concat("reward-load", "-bidding") : "reward-load", false);
                Message message = new Message();
                message.obj = placementId;
                baiduAdHolder.timeoutHandler.sendMessageDelayed(message, 2000L);
                baiduAdHolder.failReason = "203";
                (baiduAdHolder.rewardVideoAd = new RewardVideoAd(context, placementId,
                        new BaiduRewardVideoListener(baiduAdHolder, context, adId, placementId, requestId, callback, adLoadCallback)))
                        .setDownloadAppConfirmPolicy(3);
                baiduAdHolder.rewardVideoAd.setAppSid(AdConfig.baiduAppId);
                baiduAdHolder.rewardVideoAd.load();
            }
        });
    }

    /**
     * Same pattern for tk, but the holder's timeout message is delayed 3500 ms instead of 2000 ms,
     * and sort is stored in the holder's timeoutSeconds field.
     */
    public final void loadTkAd(final String placementId, final int sort, final boolean bidding, final AdLoadCallback adLoadCallback) {
        countLoading(bidding);
        AdConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AnythinkAdHolder holder = new AnythinkAdHolder();
                holder.bidding = bidding;
                tkAds.put(placementId, holder);
                AnythinkAdHolder anythinkAdHolder = tkAds.get(placementId);
                anythinkAdHolder.timeoutSeconds = sort;
                anythinkAdHolder.adPrice = mediaId;
                AdLoadCallback loadCallback = anythinkAdHolder.callback = adLoadCallback;
                anythinkAdHolder.slotId = requestId;
                anythinkAdHolder.posId = "reward";
                String loadTag = StringHelper.appendTwo(new StringBuilder(), anythinkAdHolder.posId, "-load");
                anythinkAdHolder.timedOut = StringHelper.storeFlag("tk-", placementId,
                        anythinkAdHolder.bidding ? StringHelper.concat(loadTag, "-bidding") : loadTag, false);
                Message message = new Message();
                message.obj = placementId;
                anythinkAdHolder.timeoutHandler.sendMessageDelayed(message, 3500L);
                AdReporter.reportRequest("tk", placementId, requestId);
                (anythinkAdHolder.rewardVideoAd = new ATRewardVideoAd(context, placementId))
                        .setAdListener(new TopOnRewardVideoListener(anythinkAdHolder, placementId, requestId, loadCallback, context, adId, callback));
                anythinkAdHolder.rewardVideoAd.load();
            }
        });
    }

    /**
     * Same pattern for ks. The holder initialises the SDK with AdConfig.ksAppId before the
     * request, and the placement id must parse as a long for the KsScene to be built.
     */
    public final void loadKsAd(final String placementId, final int sort, final String token, final boolean bidding, final AdLoadCallback adLoadCallback) {
        countLoading(bidding);
        AdConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                KsAdHolder holder = new KsAdHolder();
                holder.bidding = bidding;
                ksAds.put(placementId, holder);
                KsAdHolder kuaishouAdHolder = ksAds.get(placementId);
                kuaishouAdHolder.adPrice = mediaId;
                kuaishouAdHolder.sdkAppId = token;
                kuaishouAdHolder.bidEcpm = sort;
                kuaishouAdHolder.initSdk(context, AdConfig.ksAppId);
                kuaishouAdHolder.callback = adLoadCallback;
                kuaishouAdHolder.placementId = placementId;
                kuaishouAdHolder.tag = requestId;
                kuaishouAdHolder.adType = 5;
                kuaishouAdHolder.slotId = "reward";
                StringHelper.saveConcat2("ks-", placementId, kuaishouAdHolder.bidding ? StringHelper.concat("reward-load", "-bidding") : "reward-load");
                kuaishouAdHolder.timeoutFlags.put(placementId, Boolean.FALSE);
                KsScene scene = new KsScene.Builder(Long.valueOf(placementId)).build();
                AdReporter.reportRequest("ks", placementId, requestId);
                Message message = new Message();
                message.obj = placementId;
                kuaishouAdHolder.timeoutHandler.sendMessageDelayed(message, 2000L);
                KsAdSDK.getLoadManager().loadRewardVideoAd(scene,
                        new KsRewardVideoListener(kuaishouAdHolder, placementId, requestId, adLoadCallback, context, adId, callback));
            }
        });
    }

    /**
     * Same pattern for yt. The SDK needs an Activity, so any other context reports an error and
     * calls adLoadCallback.onError right away, which takes back the count raised above.
     */
    public final void loadYtAd(final String placementId, final int sort, final boolean bidding, final AdLoadCallback adLoadCallback) {
        countLoading(bidding);
        AdConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AllianceAdHolder holder = new AllianceAdHolder();
                // For yt the bidding flag is kept in the holder's loaded field and selects the
                // bidding suffix in the load log.
                holder.loaded = bidding;
                ytAds.put(placementId, holder);
                AllianceAdHolder adHolder = ytAds.get(placementId);
                adHolder.adHeight = mediaId;
                adHolder.adWidth = sort;
                AdReporter.reportRequest("yt", placementId, requestId);
                adHolder.resultCallback = adLoadCallback;
                adHolder.traceId = requestId;
                adHolder.logTag = "reward";
                StringHelper.saveConcat2("yt-", placementId, adHolder.loaded ? StringHelper.concat("reward-load", "-bidding") : "reward-load");
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    adHolder.timedOut = Boolean.FALSE;
                    Message message = new Message();
                    message.obj = placementId;
                    adHolder.messageHandler.sendMessageDelayed(message, 2000L);
                    SAAllianceAdParams params = new SAAllianceAdParams();
                    params.setPosId(placementId);
                    params.setImageAcceptedWidth(AdConfig.expressWidth);
                    params.setImageAcceptedHeight(AdConfig.expressHeight);
                    (adHolder.allianceAd = SAAllianceAdSdk.getSAAllianceAdManager().createSAAllianceAd(activity))
                            .loadSARewardAd(params, new RewardVideoLoadListener(adHolder, placementId, requestId, adLoadCallback, context, adId, callback));
                } else {
                    AdReporter.reportError("yt", placementId, requestId, "context不属于Activity");
                    StringHelper.saveConcat3("yt-", placementId, "-context不属于Activity", adHolder.logTag);
                    if (adLoadCallback != null) {
                        adLoadCallback.onError("yt", placementId);
                    }
                }
            }
        });
    }

    /**
     * Same pattern for zy. The SDK is told to open ads in the native browser before loadAd is
     * called.
     */
    public final void loadZyAd(final String placementId, final int sort, final boolean bidding, final AdLoadCallback adLoadCallback) {
        countLoading(bidding);
        AdConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OctopusAdSlot slot = new OctopusAdSlot();
                slot.biddingEnabled = bidding;
                zyAds.put(placementId, slot);
                OctopusAdSlot adSlot = zyAds.get(placementId);
                adSlot.adType = sort;
                adSlot.sdkVersionCode = mediaId;
                AdLoadCallback loadCallback = adSlot.adCallback = adLoadCallback;
                adSlot.placementId = requestId;
                adSlot.adType = 5;
                adSlot.requestTag = "rewardVideo";
                String loadTag = StringHelper.appendTwo(new StringBuilder(), adSlot.requestTag, "-load");
                StringHelper.saveConcat2("zy-", placementId, adSlot.biddingEnabled ? StringHelper.concat(loadTag, "-bidding") : loadTag);
                adSlot.timedOut = false;
                Message message = new Message();
                message.obj = placementId;
                adSlot.timeoutHandler.sendMessageDelayed(message, 2000L);
                AdReporter.reportRequest("zy", placementId, requestId);
                (adSlot.rewardVideoAd = new com.octopus.ad.RewardVideoAd(context, placementId,
                        new OctopusRewardListener(adSlot, adId, requestId, context, callback, placementId, loadCallback)))
                        .openAdInNativeBrowser(true);
                adSlot.rewardVideoAd.loadAd();
            }
        });
    }

    /**
     * Same pattern for csj and gm. Here bidding only selects which counter is raised, because the
     * loader is never given the flag.
     */
    public final void loadCsjAd(final String codeId, final int sort, final boolean bidding, final AdLoadCallback adLoadCallback) {
        countLoading(bidding);
        AdConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                csjAds.put(codeId, new CsjAdLoader());
                CsjAdLoader adLoader = csjAds.get(codeId);
                adLoader.discount = mediaId;
                adLoader.price = sort;
                // updateAdConfig runs right after mediaId and sort are stored and before the
                // platform name is read for logging and reporting.
                adLoader.updateAdConfig();
                AdUtils.logDebug("reward-load", adLoader.platform + "-" + codeId);
                adLoader.slotKey = codeId;
                adLoader.listener = adLoadCallback;
                adLoader.scene = requestId;
                adLoader.logTag = "reward";
                Message message = StringHelper.putFlagMessage(false, adLoader.renderedFlags, codeId);
                message.obj = codeId;
                adLoader.timeoutHandler.sendMessageDelayed(message, 2000L);
                // The express size is converted from dp to pixels for this context before the slot
                // is built.
                AdSlot slot = new AdSlot.Builder().setCodeId(codeId)
                        .setExpressViewAcceptedSize(AdHelper.dpToPx(context, AdConfig.expressWidth),
                                AdHelper.dpToPx(context, AdConfig.expressHeight))
                        .setOrientation(1)
                        .build();
                AdReporter.reportRequest(adLoader.platform, codeId, requestId);
                TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(slot,
                        new CsjRewardVideoListener(adLoader, codeId, requestId, adLoadCallback, context, adId, callback));
            }
        });
    }

    /**
     * Same pattern for qm. When the SDK returns no request object, the slot is marked reported and
     * adLoadCallback.onError is called on the spot, so the counter raised above still comes back
     * down.
     */
    public final void loadQmAd(final String posId, final int sort, final boolean bidding, final AdLoadCallback adLoadCallback) {
        countLoading(bidding);
        AdConfig.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdSession adSession = new AdSession();
                adSession.biddingEnabled = bidding;
                qmAds.put(posId, adSession);
                AdSession session = qmAds.get(posId);
                session.priceDiscount = mediaId;
                session.floorPrice = sort;
                session.appId = adId;
                session.slotId = posId;
                session.traceId = requestId;
                session.adEventListener = callback;
                session.resultCallback = adLoadCallback;
                session.logTag = "reward";
                StringHelper.saveConcat2("qm-", posId, session.biddingEnabled ? StringHelper.concat("reward-load", "-bidding") : "reward-load");
                session.failCode = "101";
                Message message = StringHelper.putFlagMessage(false, session.reportedSlots, posId);
                message.obj = posId;
                session.messageHandler.sendMessageDelayed(message, 2000L);
                AdReporter.reportRequest("qm", posId, requestId);
                IMultiAdRequest request = AiClkAdManager.getInstance().createAdRequest();
                AdRequestParam param = new AdRequestParam.Builder().adslotID(posId).adType(4)
                        .adLoadListener(new QmAdLoadListener(session, posId, requestId, adLoadCallback, null)).build();
                if (request != null) {
                    request.invokeADV(param);
                } else {
                    session.reportedSlots.put(posId, Boolean.TRUE);
                    AdReporter.reportError("qm", posId, requestId, "IMultiAdRequest=null");
                    StringHelper.saveConcat3("qm-", posId, "-IMultiAdRequest=null", session.logTag);
                    adLoadCallback.onError("qm", posId);
                }
            }
        });
    }

    /**
     * Synchronized on the instance, the same lock the load callbacks use when lowering the
     * counters.
     */
    public final synchronized void countLoading(boolean bidding) {
        if (bidding) {
            biddingLoading++;
        } else {
            fallsLoading++;
        }
    }

    /**
     * Returns 0 whenever mediaId is 0; otherwise it returns the current best price, which is -1
     * while nothing has filled.
     */
    public int getCurrentPrice() {
        if (mediaId == 0) {
            return 0;
        }
        return topPrice;
    }

    /**
     * Receives results of waterfall loads, including the ym, jj and fallback loads started by
     * loadFallsAd.
     */
    public final AdLoadCallback fallsCallback = new AdLoadCallback() {
        @Override
        public void onSuccess(String plat, String placementId, int price) {
            StringHelper.saveConcat3(plat, "-", placementId, "reward-loadSuccess");
            synchronized (RewardAdManager.this) {
                // The counter is lowered before the destroy check, so a load counted before
                // destroy still takes back its count.
                fallsLoading--;
            }
            if (loadedPlat.equals("destroy")) {
                return;
            }
            // A new best pushes the old best into the prev fields. Example: top 500 and prev -1,
            // then 700 arrives, giving top 700 and prev 500; a later 600 only raises prev to 600.
            if (price > topPrice) {
                prevPlat = loadedPlat;
                prevPrice = topPrice;
                prevBidding = loadedBidding;
                loadedBidding = false;
                prevId = loadedId;
                topPrice = price;
                loadedPlat = plat;
                loadedId = placementId;
            } else if (price > prevPrice) {
                prevPrice = price;
            }
            if (timedOut) {
                return;
            }
            // Once no waterfall load is pending, the unread rest of the waterfall is dropped by
            // setting fallsDataSize to fallsIndex − 1, so a filled waterfall doesn't move on to
            // later entries; onLoad still waits for the bidding loads.
            if (fallsLoading <= 0) {
                AdUtils.logDebug("reward", "-fallsLoadSize<=0");
                fallsDataSize = fallsIndex - 1;
                callback.onLoad();
            }
        }

        @Override
        public void onError(String plat, String placementId) {
            if (loadedPlat.equals("destroy")) {
                return;
            }
            synchronized (RewardAdManager.this) {
                fallsLoading--;
            }
            if (timedOut) {
                return;
            }
            // A failure either lets the round settle, when nothing is pending and every entry was
            // read, or pulls in exactly one more entry to take the failed load's place, keeping
            // the number in flight steady.
            if (fallsLoading <= 0 && fallsIndex >= fallsDataSize) {
                callback.onLoad();
            } else {
                workHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // fallsIndex is read when the worker runs, so this continues from wherever
                        // the waterfall has got to by then.
                        loadFallsAd(RewardAdManager.this, fallsData, fallsIndex, 1);
                    }
                });
            }
        }
    };

    /**
     * Receives results of bidding loads. It tracks the best price the same way as fallsCallback,
     * but marks the winner as bidding.
     */
    public final AdLoadCallback biddingCallback = new AdLoadCallback() {
        @Override
        public void onSuccess(String plat, String placementId, int price) {
            StringHelper.saveConcat3(plat, "-", placementId, "reward-loadSuccess");
            synchronized (RewardAdManager.this) {
                biddingLoading--;
            }
            if (loadedPlat.equals("destroy")) {
                return;
            }
            if (price > topPrice) {
                prevPlat = loadedPlat;
                prevPrice = topPrice;
                prevBidding = loadedBidding;
                loadedBidding = true;
                prevId = loadedId;
                topPrice = price;
                loadedPlat = plat;
                loadedId = placementId;
            } else if (price > prevPrice) {
                prevPrice = price;
            }
            if (timedOut) {
                return;
            }
            // While bidding loads are pending, biddingRunnable is posted again; it starts any
            // unread bidding entries and returns at once while loads remain or something filled.
            if (biddingLoading <= 0) {
                callback.onLoad();
            } else {
                workHandler.post(biddingRunnable);
            }
        }

        @Override
        public void onError(String plat, String placementId) {
            synchronized (RewardAdManager.this) {
                biddingLoading--;
            }
            if (loadedPlat.equals("destroy")) {
                return;
            }
            if (timedOut) {
                return;
            }
            if (biddingLoading <= 0) {
                callback.onLoad();
            } else {
                workHandler.post(biddingRunnable);
            }
        }
    };

    /**
     * Starts every remaining bidding entry at once, with no concurrency limit; entries that can't
     * be loaded are just consumed. With an empty or missing "bid" array the loop does nothing and,
     * if nothing filled, posts noFillRunnable right away, so a waterfall failure alone completes
     * the error latch.
     */
    public Runnable biddingRunnable = new Runnable() {
        @Override
        public void run() {
            JSONArray adArray = biddingData;
            int bi = biddingIndex;
            String msg;
            if (context != null) {
                while (bi < biddingDataSize) {
                    JSONObject jsonObject = adArray.optJSONObject(bi);
                    // The field is advanced together with the local index so a later run resumes
                    // after this entry.
                    bi = biddingIndex = bi + 1;
                    String plat = jsonObject.optString("plat");
                    int sort = jsonObject.optInt("sort");
                    String placementId = jsonObject.optString("id");
                    if (plat.indexOf("-") > 0) {
                        plat = plat.substring(0, plat.indexOf("-"));
                    }
                    String token = jsonObject.optString("token");
                    switch (plat) {
                        case "gdt":
                            if (networkTypeFlag == 0 && AdConfig.simState == 0) {
                                StringHelper.saveConcat("reward----", plat, "无手机卡，跳过");
                                break;
                            }
                            if (!TextUtils.isEmpty(placementId) && AdConfig.gdtEnabled) {
                                loadGdtAd(placementId.trim(), sort, true, biddingCallback);
                            } else {
                                StringHelper.saveConcat("reward----", plat, "未初始化，跳过");
                            }
                            break;
                        case "sig":
                            if (!TextUtils.isEmpty(placementId) && AdConfig.sigmobInitialized) {
                                loadSigAd(placementId.trim(), sort, true, biddingCallback);
                            } else {
                                StringHelper.saveConcat("reward----", plat, "未初始化，跳过");
                            }
                            break;
                        case "gm":
                            if (!TextUtils.isEmpty(placementId) && AdConfig.gmEnabled) {
                                loadCsjAd(placementId.trim(), sort, true, biddingCallback);
                            } else {
                                StringHelper.saveConcat("reward----", plat, "未初始化，跳过");
                            }
                            break;
                        case "csj":
                            if (!TextUtils.isEmpty(placementId) && AdConfig.csjEnabled) {
                                loadCsjAd(placementId.trim(), sort, true, biddingCallback);
                            } else {
                                StringHelper.saveConcat("reward----", plat, "未初始化，跳过");
                            }
                            break;
                        case "yt":
                            if (!TextUtils.isEmpty(placementId) && AdConfig.ytEnabled) {
                                loadYtAd(placementId.trim(), sort, true, biddingCallback);
                            } else {
                                StringHelper.saveConcat("reward----", plat, "未初始化，跳过");
                            }
                            break;
                        case "bd":
                            if (!TextUtils.isEmpty(placementId) && AdConfig.baiduEnabled) {
                                loadBdAd(placementId.trim(), sort, true, biddingCallback);
                            } else {
                                StringHelper.saveConcat("reward----", plat, "未初始化，跳过");
                            }
                            break;
                        case "qm":
                            if (!TextUtils.isEmpty(placementId) && AdConfig.qmEnabled) {
                                loadQmAd(placementId.trim(), sort, true, biddingCallback);
                            } else {
                                StringHelper.saveConcat("reward----", plat, "未初始化，跳过");
                            }
                            break;
                        case "ks":
                            if (!TextUtils.isEmpty(placementId) && AdConfig.ksEnabled) {
                                loadKsAd(placementId.trim(), sort, token, true, biddingCallback);
                            } else {
                                StringHelper.saveConcat("reward----", plat, "未初始化，跳过");
                            }
                            break;
                        case "zy":
                            if (!TextUtils.isEmpty(placementId) && AdConfig.zyEnabled) {
                                loadZyAd(placementId.trim(), sort, true, biddingCallback);
                            } else {
                                StringHelper.saveConcat("reward----", plat, "未初始化，跳过");
                            }
                            break;
                        case "tk":
                            if (!TextUtils.isEmpty(placementId) && AdConfig.tkEnabled) {
                                loadTkAd(placementId.trim(), sort, true, biddingCallback);
                            } else {
                                StringHelper.saveConcat("reward----", plat, "未初始化，跳过");
                            }
                            break;
                        default:
                            StringHelper.saveConcat("reward----", plat, "不在正规渠道内，请联系广告商且提供log日志");
                            break;
                    }
                }
                // Pending loads will post this runnable again through biddingCallback, and any
                // fill means there is nothing to report.
                if (biddingLoading > 0 || topPrice >= 0) {
                    return;
                }
                errorCode = "CJ-10004";
                msg = "广告填充失败，请稍后尝试~";
            } else {
                errorCode = "CJ-10006";
                msg = "Context为null";
            }
            errorMessage = msg;
            // Only the noFillRunnable half is posted, so the listener hears the error only if the
            // waterfall path has posted errorRunnable, or when errorRunnable runs after this.
            AdConfig.mainHandler.post(noFillRunnable);
        }
    };

    /**
     * Releases the holder of every configured entry except the winner and removes it from its map.
     * The winner is skipped by placement id alone, so an entry with the same id on another network
     * is also kept. Entries with an unknown plat, or with no holder for their id, are left alone.
     */
    public final void destroyOldAds(JSONArray data) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject = data.optJSONObject(i);
            String plat = jsonObject.optString("plat");
            String placementId = jsonObject.optString("id");
            if (plat.indexOf("-") > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }
            if (placementId.equals(loadedId)) {
                continue;
            }
            // map is assigned only on the paths that break out of the switch; every other path
            // continues to the next entry, so the remove below always has a map.
            HashMap<String, ?> map;
            switch (plat) {
                case "gdt":
                    if (gdtAds.get(placementId) != null) {
                        GdtAdHolder holder = gdtAds.get(placementId);
                        if (holder.rewardVideoAd != null) {
                            holder.rewardVideoAd = null;
                        }
                        map = gdtAds;
                        break;
                    }
                    continue;
                case "sig":
                    if (sigAds.get(placementId) != null) {
                        WindRewardVideoAd rewardVideoAd = sigAds.get(placementId).rewardVideoAd;
                        if (rewardVideoAd != null) {
                            rewardVideoAd.destroy();
                        }
                        map = sigAds;
                        break;
                    }
                    continue;
                case "gm":
                // gm and csj holders share csjAds, as in loadCsjAd.
                case "csj":
                    if (csjAds.get(placementId) != null) {
                        CsjAdLoader loader = csjAds.get(placementId);
                        if (loader.rewardVideoAd != null) {
                            loader.rewardVideoAd = null;
                        }
                        map = csjAds;
                        break;
                    }
                    continue;
                case "ym":
                    if (ymAds.get(placementId) != null) {
                        YmRewardAd ymRewardAd = ymAds.get(placementId).ymRewardAd;
                        if (ymRewardAd != null) {
                            ymRewardAd.destroy();
                        }
                        map = ymAds;
                        break;
                    }
                    continue;
                case "yt":
                    if (ytAds.get(placementId) != null) {
                        SARewardVideoAd rewardVideoAd = ytAds.get(placementId).rewardAd;
                        if (rewardVideoAd != null) {
                            rewardVideoAd.destroy();
                        }
                        map = ytAds;
                        break;
                    }
                    continue;
                case "bd":
                    if (bdAds.get(placementId) != null) {
                        BaiduAdHolder baiduAdHolder = bdAds.get(placementId);
                        if (baiduAdHolder.rewardVideoAd != null) {
                            baiduAdHolder.rewardVideoAd = null;
                        }
                        map = bdAds;
                        break;
                    }
                    continue;
                case "jj":
                    if (jjAds.get(placementId) != null) {
                        IncentiveAd incentiveAd = jjAds.get(placementId).incentiveAd;
                        if (incentiveAd != null) {
                            incentiveAd.destroy();
                        }
                        map = jjAds;
                        break;
                    }
                    continue;
                case "qm":
                    if (qmAds.get(placementId) != null) {
                        qmAds.get(placementId).destroy();
                        map = qmAds;
                        break;
                    }
                    continue;
                case "ks":
                    if (ksAds.get(placementId) != null) {
                        KsAdHolder kuaishouAdHolder = ksAds.get(placementId);
                        if (kuaishouAdHolder.rewardVideoAd != null) {
                            kuaishouAdHolder.rewardVideoAd = null;
                        }
                        map = ksAds;
                        break;
                    }
                    continue;
                case "zy":
                    if (zyAds.get(placementId) != null) {
                        com.octopus.ad.RewardVideoAd rewardVideoAd = zyAds.get(placementId).rewardVideoAd;
                        if (rewardVideoAd != null) {
                            rewardVideoAd.destroy();
                        }
                        map = zyAds;
                        break;
                    }
                    continue;
                case "tk":
                    if (tkAds.get(placementId) != null) {
                        AnythinkAdHolder anythinkAdHolder = tkAds.get(placementId);
                        if (anythinkAdHolder.rewardVideoAd != null) {
                            anythinkAdHolder.rewardVideoAd = null;
                        }
                        map = tkAds;
                        break;
                    }
                    continue;
                default:
                    continue;
            }
            map.remove(placementId);
        }
    }

    /**
     * Starts the first waterfall batch: up to concurrency loads from fallsIndex, which reset set
     * to 0.
     */
    public Runnable fillRunnable = new Runnable() {
        @Override
        public void run() {
            loadFallsAd(RewardAdManager.this, fallsData, fallsIndex, concurrency);
        }
    };

}
