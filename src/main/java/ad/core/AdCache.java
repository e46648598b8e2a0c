/*
 * Keeps the process-wide map of reward entries by request id and turns the "data" object of an
 * /ad/mat reply into an AdInfo.
 */
package ad.core;

import app.reward.AdEntry;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdCache {
    // 激励视频: requestId -> its listener, read back by SupplyVideoActivity
    public static Map<String, AdEntry> cache = new HashMap<>();

    /**
     * The "data" object of an /ad/mat reply.
     */
    public static AdInfo parse(JSONObject data) {
        // optString and optInt give "" and 0 for missing keys, so a reply without "tp" yields type
        // 0 and one without "url" an empty url.
        AdInfo adInfo = new AdInfo();
        adInfo.appPackage = data.optString("ap");
        adInfo.downloadUrl = data.optString("d_url");
        adInfo.setDesc(data.optString("desc"));
        adInfo.title = data.optString("title");
        adInfo.type = data.optInt("tp");
        adInfo.uid = data.optString("uid");
        adInfo.url = data.optString("url");
        adInfo.timestamp = data.optInt("ts");
        adInfo.trackUrl = data.optString("t_url");
        return adInfo;
    }
}
