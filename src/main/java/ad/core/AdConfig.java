package ad.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.ad.AdUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Process-wide state of the ad layer. AdSdk.init fills it from the /app/map reply, and every
 * loader reads it. All members are static.
 */
public class AdConfig {

    // SDK calls and results run on the main thread, the loaders' batches on workThread.
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static HandlerThread workThread = new HandlerThread("ly_ad_work");
    public static Executor executor = Executors.newCachedThreadPool();

    public static boolean initialized;
    public static String appKey = "";
    public static boolean debug;
    /**
     * Set by AdSdk.setPrivacyMode. The SDK controllers read it negated: no app list, no phone
     * state, no personal data while it is on.
     */
    public static boolean privacyMode;
    /**
     * 1 while a SIM card is ready. AdSdk.init lowers it to 0, and gdt entries are then skipped when
     * the server's "lns" is 0 too.
     */
    public static int simState = 1;
    // px, from the display metrics at init
    public static int screenWidth, screenHeight;
    // dp, the accepted size of express ads in rewards
    public static int expressWidth, expressHeight;

    // 各平台是否已初始化 (set by AdSdk.initPlatform, and by SigmobInitTask for sigmob)
    public static boolean gdtEnabled, csjEnabled, gmEnabled, ksEnabled, baiduEnabled, beiziEnabled, qmEnabled,
            ytEnabled, jdEnabled, tkEnabled, zyEnabled, jjEnabled, ymEnabled, flashEnabled, sigmobInitialized;

    // 各平台的应用id
    public static boolean csjMode;
    public static String platformAppId, ksAppId, baiduAppId, beiziAppId, sigAppId, sigToken;
    /**
     * The "value" of the jj and ym entries, used by their loaders as a daily cap of plays.
     */
    public static int jjFloorPrice, ymFloorPrice;
    public static String deviceImei;

    public static String channel;

    /**
     * Resets what a new init decides again: the key and the networks /app/map enables.
     */
    public static void initDefaults() {
        appKey = "";
        gdtEnabled = csjEnabled = gmEnabled = ksEnabled = baiduEnabled = beiziEnabled = qmEnabled = false;
        ytEnabled = jdEnabled = tkEnabled = zyEnabled = jjEnabled = ymEnabled = flashEnabled = sigmobInitialized = false;
        csjMode = false;
    }

    /**
     * The channel is the "CHANNEL" meta-data of the application, "" without it.
     */
    public static String readChannel(Context context) {
        if (channel != null) {
            return channel;
        }
        channel = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                channel = String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (Exception e) {
        }
        return channel;
    }

    /**
     * A new id for each request the client starts itself.
     */
    public static String getRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * No OAID provider is bundled, so this is the one stored under "oaid", "" without it.
     */
    public static String getOaid(Context context) {
        return AdUtils.getString2(context, "oaid");
    }

    /**
     * Reports the price that won a slot to the ad server.
     */
    public static void reportWinPrice(Context context, String advertId, String plat, int price) {
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", appKey);
        map.put("advId", advertId);
        map.put("plat", plat);
        map.put("price", price);
        AdReporter.report(context, AdReporter.REPORT_URL + "win", map);
    }

    /**
     * Appended to a reward's posId before hashing, so the app's server can check the result with
     * the same key.
     */
    public static String getSignKey() {
        return appKey;
    }

    /**
     * Appended before hashing a report signature.
     */
    public static String getValue() {
        return appKey;
    }
}
