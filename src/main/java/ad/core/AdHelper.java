/*
 * Static helpers of the ad layer: an emulator check from build properties, dp-to-pixel conversion,
 * MD5 hashing, and the report of a reward result to the ad server.
 */
package ad.core;

import android.content.Context;
import android.os.Build;

import ad.mediation.VideoAdResult;
import app.ad.AdUtils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class AdHelper {

    /**
     * True on the usual emulator builds (generic fingerprints, goldfish/ranchu hardware, sdk
     * products).
     */
    public static boolean isEmulator() {
        // One matching property is enough for true.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * MD5 of the text as 32 lower-case hex digits: the reward results and report signatures.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking turns a negative byte into 0 to 255, so -1 prints as "ff" instead of
                // "ffffffff".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // On any failure callers get "" rather than an exception.
            return "";
        }
    }

    /**
     * Reports a reward result to the ad server. quiet skips the debug log.
     */
    public static void submitResult(Context context, VideoAdResult result, String advId, String requestId, boolean quiet) {
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", AdConfig.appKey);
        map.put("advId", advId);
        map.put("requestId", requestId);
        map.put("plat", result.platform);
        // The result is sent as its toString text beside the platform, hb and reward fields.
        map.put("result", result.toString());
        map.put("hb", result.hb);
        map.put("reward", result.reward);
        AdReporter.report(context, AdReporter.REPORT_URL + "reward", map);
        if (!quiet) {
            AdUtils.logDebug("reward-result", result.platform + "-" + result.reward);
        }
    }
}
