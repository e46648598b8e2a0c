/*
 * Initializes a set of third-party ad SDKs from a server-supplied configuration and reports the
 * outcome to an InitCallback on the main thread. init stores the context, key and callback in
 * static fields, stops on an emulator, posts a version event for each SDK it can reach, then
 * requests the configuration over HTTP, falling back to a copy saved under "init" plus the key.
 * parseConfigTask reads that JSON from configJson and calls initPlatform once per entry of its
 * data array. initPlatform starts the matching SDK, mostly on a new thread, and sets its flags in
 * AdConfig. successCallback and failCallback read initCallback and errorMessage only when they
 * run, so those statics must be set before they are posted.
 */
package ad;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.anythink.core.api.ATSDK;
import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.android.pushservice.PushManager;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.hailiang.advlib.api.AiClkAdManager;
import com.jajepay.views.JjSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.octopus.ad.Octopus;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;
import com.sigmob.windad.WindAds;
import com.wxcjym.views.YmConfig;

import ad.core.AdConfig;
import ad.core.AdHelper;
import ad.core.AdReporter;
import ad.core.HttpCallback;

import app.ad.AdUtils;
import app.flash.FlashConfigTask;
import app.flash.FlashInit;
import app.text.StringHelper;

import ads.callback.InitCallback;

import ad.mediation.AllianceAdHolder;
import ad.mediation.AllianceInitTask;
import ad.mediation.AnythinkAdHolder;
import ad.mediation.AtSdkInitTask;
import ad.mediation.BaiduAdHolder;
import ad.mediation.BeiZiInitTask;
import ad.mediation.BeiziSplashLoader;
import ad.mediation.CsjAdLoader;
import ad.mediation.GdtAdHolder;
import ad.mediation.GdtInitTask;
import ad.mediation.JajepayAdHolder;
import ad.mediation.JdAdManager;
import ad.mediation.JdInitTask;
import ad.mediation.JjSdkInitTask;
import ad.mediation.KsAdHolder;
import ad.mediation.OctopusAdSlot;
import ad.mediation.OctopusInitTask;
import ad.mediation.QmInitTask;
import ad.mediation.SigmobAdHolder;
import ad.mediation.SigmobInitTask;
import ad.mediation.TtInitTask;
import ad.mediation.YmInitTask;
import ad.mediation.YmRewardSlot;
import ad.mediation.AdSession;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdSdk {

    /**
     * Set by init and read later by parseConfigTask, which runs as a Runnable on the main handler
     * and so takes its inputs from these statics rather than from parameters.
     */
    public static Context appContext;
    public static String sdkKey;
    /**
     * configJson holds the raw configuration text, either fetched or loaded from storage;
     * errorMessage is read by failCallback when it runs, so it must be written before failCallback
     * is posted.
     */
    public static String configJson, errorMessage;
    public static InitCallback initCallback;

    /**
     * When false, init stops at once on an emulator and reports failure; set it to true before
     * calling init to allow emulators.
     */
    public static boolean allowEmulator = false;

    public static String getSdkVersion() {
        return "a.2.8.5";
    }

    public static int getSdkCode() {
        return 20805;
    }

    public static String getChannel(Context context) {
        return AdConfig.readChannel(context);
    }

    /**
     * The outcome is always delivered by posting successCallback or failCallback to
     * AdConfig.mainHandler, so callback is never invoked from inside this method itself.
     */
    public static void init(Context context, String key, InitCallback callback) {
        appContext = context;
        sdkKey = key;
        // Stored before the emulator check so that the failure posted just below can reach the
        // callback.
        initCallback = callback;
        // 检测是否模拟器
        if (!allowEmulator && AdHelper.isEmulator()) {
            errorMessage = "模拟器禁止加载广告";
            AdConfig.mainHandler.post(failCallback);
            return;
        }

        try {
            // AdConfig.simState is only cleared to 0 when there is no ready SIM; this method never
            // sets it otherwise, and an exception from the telephony service is ignored.
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null && telManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                AdUtils.logDebug("hasSim", "true");
            } else {
                AdUtils.logDebug("hasSim", "false");
                AdConfig.simState = 0;
            }
        } catch (Exception e) {
        }

        // Each of the following blocks references one SDK and, if that works, posts a "code-"
        // event carrying the SDK's version; an exception skips that SDK only and the next block
        // still runs.
        try {
            Class.forName("com.wxcjym.views.YmConfig");
            new YmRewardSlot();
            AdUtils.postEvent("code-ym", "version-" + YmConfig.getSDKVersion());
        } catch (Exception ignored) {
        }
        try {
            Class.forName("com.jajepay.views.JjSdk");
            new JajepayAdHolder();
            AdUtils.postEvent("code-jj", "version-" + JjSdk.getJjSdkVer());
        } catch (Exception ignored) {
        }
        try {
            // Reading TTAdSdk.BRANCH references the SDK class before its version is queried; the
            // value itself is not used.
            String branch = TTAdSdk.BRANCH;
            AdUtils.postEvent("code-" + new CsjAdLoader().platform, "version-" + TTAdSdk.getAdManager().getSDKVersion());
        } catch (Exception e) {
        }
        try {
            new GdtAdHolder();
            AdUtils.postEvent("code-gdt", "version-" + SDKStatus.getIntegrationSDKVersion());
        } catch (Exception ignored) {
        }
        try {
            AtomicBoolean hasInit = KsAdSDK.sHasInit;
            new KsAdHolder();
            AdUtils.postEvent("code-ks", "version-" + KsAdSDK.getSDKVersion());
        } catch (Exception e) {
        }
        try {
            Class.forName("com.sigmob.windad.WindAds");
            new SigmobAdHolder();
            AdUtils.postEvent("code-sig", "version-" + WindAds.getVersion());
        } catch (Exception e) {
        }
        try {
            new BaiduAdHolder();
            AdUtils.postEvent("code-bd", "version-" + AdSettings.getSDKVersion());
        } catch (Exception e) {
        }
        try {
            new AdSession();
            AdUtils.postEvent("code-qm", "version-" + AiClkAdManager.getSdkVersion());
        } catch (Exception e) {
        }
        try {
            // For yt, jd, tk and zy the version string comes from the project's own holder class
            // rather than from a static SDK call.
            Class.forName("com.alliance.ssp.ad.api.SAAllianceAdSdk");
            AdUtils.postEvent("code-yt", "version-" + new AllianceAdHolder().getSdkVersion());
        } catch (Exception e) {
        }
        try {
            Class.forName("com.jd.ad.sdk.bl.initsdk.JADYunSdk");
            AdUtils.postEvent("code-jd", "version-" + new JdAdManager().getSdkVersion());
        } catch (Exception e) {
        }
        try {
            int personalized = ATSDK.PERSONALIZED;
            AdUtils.postEvent("code-tk", "version-" + new AnythinkAdHolder().getSdkVersion());
        } catch (Exception e) {
        }
        try {
            int probe = Octopus.c;
            AdUtils.postEvent("code-zy", "version-" + new OctopusAdSlot().getSdkVersion());
        } catch (Exception e) {
        }

        // Defaults are loaded first so that a non-empty key then overrides AdConfig.appKey; a null
        // or empty key leaves the default in place.
        AdConfig.initDefaults();
        if (key != null && !key.equals("")) {
            AdConfig.appKey = key;
        }
        AdConfig.initialized = true;
        AdConfig.readChannel(context);
        // The toast warns that the test key is in use and must be replaced with the real one for a
        // release build.
        if (key != null && key.trim().equals("YOUR_TEST_APP_KEY")) {
            Toast.makeText(context, "请注意正在使用测试的id进行广告调用，请在发版时换成正式id", Toast.LENGTH_SHORT).show();
        }
        // When configJson already holds text, for example from an earlier init call, the saved
        // copy for this key is reloaded and parsed, no request is made, and screen size is not
        // recorded on this path.
        if (configJson != null && !configJson.equals("")) {
            configJson = AdUtils.getString2(context, "init" + key);
            AdConfig.mainHandler.post(parseConfigTask);
            return;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        AdConfig.screenWidth = displayMetrics.widthPixels;
        AdConfig.screenHeight = displayMetrics.heightPixels;
        AdUtils.logDebug("sdk", getSdkVersion());
        AdUtils.logDebug("init", key);
        // A saved configuration is parsed at once while the request still goes out; onSuccess then
        // finds configJson non-empty and only stores the fresh result, so it is used on a later
        // init. With nothing saved, the network result is parsed instead.
        if (!AdUtils.getString2(context, "init" + key).equals("")) {
            configJson = AdUtils.getString2(context, "init" + key);
            AdConfig.mainHandler.post(parseConfigTask);
        }
        Map<String, Object> paramsMap = new HashMap<>();
        // The request body carries only appKey; the reply is the JSON that parseConfigTask
        // expects, with code and data fields.
        paramsMap.put("appKey", key);
        AdReporter.init(context);
        AdReporter.post(context, "https://api.example/app/map", paramsMap, new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                AdUtils.postEvent("init-error", StringHelper.newBuilder("code:").append(e.hashCode()).append("-").append("msg:").append(e.getMessage()).toString());
                // If a saved configuration was already parsed, the failure is only logged as an
                // event; otherwise the saved copy is tried, and only when none exists is
                // failCallback posted with the exception's hash code and message.
                if (configJson != null && !configJson.equals("")) {
                    return;
                }
                if (!AdUtils.getString2(context, StringHelper.newBuilder("init").append(key).toString()).equals("")) {
                    configJson = AdUtils.getString2(context, StringHelper.newBuilder("init").append(key).toString());
                    AdConfig.mainHandler.post(parseConfigTask);
                    return;
                }
                errorMessage = StringHelper.newBuilder("初始化失败：code：").append(e.hashCode()).append("--message:").append(e.getMessage()).toString();
                AdConfig.mainHandler.post(failCallback);
            }

            @Override
            public void onSuccess(String result) {
                // configJson is non-empty here only when a saved copy was already parsed; the new
                // result is written to storage without being parsed now.
                if (configJson != null && !configJson.equals("")) {
                    AdUtils.putString(context, StringHelper.newBuilder("init").append(key).toString(), result);
                    return;
                }
                configJson = result;
                AdConfig.mainHandler.post(parseConfigTask);
            }
        });
    }

    /**
     * A code of 1 means success: the text is saved under "init" plus the key, each entry of data
     * goes to initPlatform, and successCallback is posted; a missing data array still counts as
     * success with no platforms. Any other code, including a missing one that reads as 0, posts
     * failCallback with the server's message, and unparsable text posts failCallback with the raw
     * text.
     */
    public static Runnable parseConfigTask = new Runnable() {
        @Override
        public void run() {
            final Context context = appContext;
            final String initKey = sdkKey;
            final String result = configJson;
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optInt("code") == 1) {
                    configJson = result;
                    AdUtils.putString(context, "init" + initKey, result);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        initPlatform(context, jsonArray.optJSONObject(i));
                    }
                    // Posted after the loop, so initSuccess fires once every entry has been handed
                    // to initPlatform, though the SDK threads those entries started may still be
                    // running.
                    AdConfig.mainHandler.post(successCallback);
                } else {
                    errorMessage = jsonObject.optString("message");
                    AdConfig.mainHandler.post(failCallback);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                errorMessage = "数据解析失败：" + result;
                AdConfig.mainHandler.post(failCallback);
            }
        }
    };

    /**
     * Both callbacks do nothing when init was given a null callback.
     */
    public static Runnable successCallback = new Runnable() {
        @Override
        public void run() {
            if (initCallback != null) {
                initCallback.initSuccess();
            }
        }
    };

    public static Runnable failCallback = new Runnable() {
        @Override
        public void run() {
            if (initCallback != null) {
                initCallback.initFailed(errorMessage);
            }
        }
    };

    /**
     * Checks each character from last to first. An empty string returns true and a null string
     * throws, so callers test for non-empty first. For example "150" passes while "1.5" or "-1"
     * fail; a digit string too long for int still passes, and the later parseInt then throws.
     */
    public static boolean isNumeric(String str) {
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each entry names a platform in plat, an app id in id and an extra value whose meaning
     * depends on the platform: a floor price for jj and ym, the "gm" switch for csj, a token for
     * sig, and a further argument to the tk and flash tasks. Entries without an id are skipped,
     * and exceptions are caught per case, so one failing platform does not stop the later calls
     * from parseConfigTask.
     */
    public static void initPlatform(Context context, JSONObject json) {

        String platform = json.optString("plat");
        String id = json.optString("id");
        String floorPrice = json.optString("value");
        if (id == null || id.equals("")) {
            return;
        }

        // Only the part before the first hyphen selects the case, so "csj-2" becomes "csj"; a
        // hyphen at index 0 is kept, and a name matching no case falls through the switch with no
        // effect.
        if (platform.indexOf("-") > 0) {
            platform = platform.substring(0, platform.indexOf("-"));
        }
        switch (platform) {
            case "gm":
                try {
                    String branch = TTAdSdk.BRANCH;
                    AdConfig.csjMode = true;
                    CsjAdLoader adLoader = new CsjAdLoader();
                    AdConfig.platformAppId = id;
                    new Thread(new TtInitTask(adLoader, context, id)).start();
                    AdConfig.gmEnabled = true;
                } catch (Exception e) {
                    return;
                }
                break;
            case "csj":
                try {
                    String branch = TTAdSdk.BRANCH;
                    // gm and csj both start TtInitTask with the same id and differ only in flags:
                    // gm, or csj with value "gm", sets csjMode and gmEnabled, while plain csj
                    // clears csjMode and sets csjEnabled.
                    if (floorPrice != null && floorPrice.equals("gm")) {
                        AdConfig.csjMode = true;
                        AdConfig.gmEnabled = true;
                    } else {
                        AdConfig.csjMode = false;
                        AdConfig.csjEnabled = true;
                    }
                    CsjAdLoader adLoader = new CsjAdLoader();
                    AdConfig.platformAppId = id;
                    new Thread(new TtInitTask(adLoader, context, id)).start();
                } catch (Exception e) {
                    return;
                }

                break;
            case "jj":
                try {
                    // 检测是否接入
                    Class.forName("com.jajepay.views.JjSdk");
                    JajepayAdHolder jjSlot = new JajepayAdHolder();
                    new Thread(new JjSdkInitTask(jjSlot, context, id)).start();
                    // value counts as a floor price only when it is all digits, so "300" sets
                    // jjFloorPrice to 300 and anything else keeps the earlier value; the init
                    // thread has already started by this point.
                    if (floorPrice != null && !floorPrice.equals("") && isNumeric(floorPrice)) {
                        AdConfig.jjFloorPrice = Integer.parseInt(floorPrice);
                    }
                    AdConfig.jjEnabled = true;
                } catch (Exception e) {
                    return;
                }
                break;
            case "bd":
                try {
                    // bd and ks are initialized on the calling thread, which is the main thread
                    // when reached from parseConfigTask; the other platforms start a new thread.
                    BaiduAdHolder baiduSlot = new BaiduAdHolder();
                    baiduSlot.initSdk(context, id);
                    AdConfig.baiduEnabled = true;
                } catch (Exception e) {
                    return;
                }
                break;
            case "ym":
                try {
                    // 检测是否接入
                    Class.forName("com.wxcjym.views.YmConfig");
                    YmRewardSlot ymSlot = new YmRewardSlot();
                    new Thread(new YmInitTask(ymSlot, context, id)).start();
                    if (floorPrice != null && !floorPrice.equals("") && isNumeric(floorPrice)) {
                        AdConfig.ymFloorPrice = Integer.parseInt(floorPrice);
                    }
                    AdConfig.ymEnabled = true;
                } catch (Exception e) {
                    return;
                }
                break;
            case "gdt":
                try {
                    GdtAdHolder gdtSlot = new GdtAdHolder();
                    new Thread(new GdtInitTask(gdtSlot, context, id)).start();
                    AdConfig.gdtEnabled = true;
                } catch (Exception e) {
                    return;
                }
                break;
            case "as":
                try {
                    Class.forName("com.beizi.fusion.BeiZis");
                    BeiziSplashLoader beiziSlot = new BeiziSplashLoader();
                    new Thread(new BeiZiInitTask(beiziSlot, id, context)).start();
                    AdConfig.beiziEnabled = true;
                    // The beizi id is also saved under "init-beizi-" plus the app key; an
                    // exception in this case is swallowed without return, which ends the same way
                    // since break follows.
                    AdUtils.putString(context, "init-beizi-" + AdConfig.appKey, id);
                } catch (Exception e) {
                }
                break;
            case "ks":
                try {
                    AtomicBoolean hasInit = KsAdSDK.sHasInit;
                    KsAdHolder ksSlot = new KsAdHolder();
                    ksSlot.initSdk(context, id);
                    AdConfig.ksEnabled = true;
                } catch (Exception e) {
                    return;
                }
                break;
            case "sig":
                try {
                    Class.forName("com.sigmob.windad.WindAds");
                    // save
                    AdUtils.putString(context, "init-sig-" + AdConfig.appKey, id);
                    AdUtils.putString(context, "init-sig-token-" + AdConfig.appKey, floorPrice);
                    SigmobAdHolder sigSlot = new SigmobAdHolder();
                    new Thread(new SigmobInitTask(sigSlot, id, floorPrice, context)).start();
                    AdConfig.sigAppId = id;
                    AdConfig.sigToken = floorPrice;
                } catch (Exception e) {
                    return;
                }
                break;
            case "qm":
                try {
                    AdSession qmSlot = new AdSession();
                    // qm is the only case whose init task does not receive the id, only the slot
                    // and context.
                    new Thread(new QmInitTask(qmSlot, context)).start();
                    AdConfig.qmEnabled = true;
                } catch (Exception e) {
                    return;
                }
                break;
            case "yt":
                try {
                    // 检测是否接入
                    Class.forName("com.alliance.ssp.ad.api.SAAllianceAdSdk");
                    AllianceAdHolder ytSlot = new AllianceAdHolder();
                    new Thread(new AllianceInitTask(ytSlot, id, context)).start();
                    AdConfig.ytEnabled = true;
                } catch (Exception e) {
                    return;
                }
                break;
            case "jd":
                try {
                    // 检测是否接入
                    Class.forName("com.jd.ad.sdk.bl.initsdk.JADYunSdk");
                    JdAdManager jdSlot = new JdAdManager();
                    new Thread(new JdInitTask(jdSlot, context, id)).start();
                    AdConfig.jdEnabled = true;
                } catch (Exception e) {
                    return;
                }
                break;
            case "tk":
                try {
                    int personalized = ATSDK.PERSONALIZED;
                    AnythinkAdHolder tkSlot = new AnythinkAdHolder();
                    new Thread(new AtSdkInitTask(tkSlot, context, id, floorPrice)).start();
                    AdConfig.tkEnabled = true;
                } catch (Exception e) {
                    return;
                }
                break;
            case "zy":
                try {
                    int probe = Octopus.c;
                    OctopusAdSlot zySlot = new OctopusAdSlot();
                    new Thread(new OctopusInitTask(zySlot, context, id)).start();
                    AdConfig.zyEnabled = true;
                } catch (Exception e) {
                    return;
                }
                break;
            case "flash":
                try {
                    // 检测是否接入
                    Class.forName("com.flashgame.xswsdk.XSWManager");
                    Class.forName("com.flashgame.xswsdk.XswConfig");
                    FlashInit flashInit = new FlashInit();
                    new Thread(new FlashConfigTask(flashInit, id, floorPrice)).start();
                    AdConfig.flashEnabled = true;
                } catch (Exception e) {
                    return;
                }
                break;
        }
    }

    /**
     * 推送初始化: starts Baidu push with the API key, the way the app's PushSdkInitializer does.
     * A failure to start is reported to the callback.
     */
    public static void initPush(Application context, String apiKey, InitCallback callback) {
        // Any exception from startWork is reported through initFailed and initSuccess is then
        // skipped; a null callback is allowed on both paths.
        try {
            PushManager.startWork(context, 0, apiKey);
        } catch (Exception e) {
            if (callback != null) {
                callback.initFailed(e.getMessage());
            }
            return;
        }
        if (callback != null) {
            callback.initSuccess();
        }
    }

    /**
     * 设置隐私模式
     */
    public static void setPrivacyMode(Application context, boolean isPrivacyMode) {
        // The flag is stored first so it is recorded even when neither SDK is present.
        // Constructing GdtAdHolder and BaiduAdHolder checks that each SDK is reachable; privacy
        // mode turns off GDT's app install status collection and Baidu's app list permission, and
        // leaving privacy mode turns both back on.
        AdConfig.privacyMode = isPrivacyMode;

        try {
            new GdtAdHolder();
            if (isPrivacyMode) {
                GlobalSetting.setEnableCollectAppInstallStatus(false);
            } else {
                GlobalSetting.setEnableCollectAppInstallStatus(true);
            }
        } catch (Exception e) {
        }

        try {
            new BaiduAdHolder();
            if (isPrivacyMode) {
                MobadsPermissionSettings.setPermissionAppList(false);
            } else {
                MobadsPermissionSettings.setPermissionAppList(true);
            }
        } catch (Exception e) {
        }
    }

}
