/*
 * Reports clicks and a reward event for a union ad placement, then passes a hash to the
 * VideoAdListener. Both methods read loader.placementId, and reportExposure also reads
 * loader.isLoaded and loader.adKey.
 */
package ad.mediation;

import android.content.Context;

import app.reward.AdEntry;

import ad.core.AdConfig;
import ad.core.AdHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import app.text.StringHelper;
import ads.callback.VideoAdListener;

public class SupAdEventListener implements AdEntry {
    public final UnionAdLoader loader;
    public final Context context;
    public final String sessionId;
    public final String cityId;
    public final VideoAdListener listener;
    public final AdLoadCallback callback;

    public SupAdEventListener(UnionAdLoader loader, Context context, String sessionId, String cityId, VideoAdListener listener, AdLoadCallback callback) {
        this.loader = loader;
        this.context = context;
        this.sessionId = sessionId;
        this.cityId = cityId;
        this.listener = listener;
        this.callback = callback;
    }

    public void handleClick(){
        AdReporter.reportClick(context, sessionId, "sup", "sup", 0, 0, loader.placementId, cityId);
        if (listener != null) {
            listener.onClick();
        }
    }

    public void reportExposure(){
        // The reward report is sent only while loader.isLoaded is false and a placement id is set;
        // the listener still gets its result either way.
        if (!loader.isLoaded && loader.placementId != null && !loader.placementId.equals("")) {
            long time = System.currentTimeMillis() / 1000;
            // The signature covers sessionId, cityId, the time in whole seconds and the placement
            // id, in that order.
            String sign = StringHelper.digestBuilder(new StringBuilder().append(sessionId).append(cityId).append(time).append(loader.placementId));

            AdReporter reporter = new AdReporter();
            reporter.reportReward(context, time, sessionId, loader.placementId, loader.adKey, cityId, sign);
        }

        if (listener != null) {
            listener.onResult(AdHelper.hash(cityId + AdConfig.getSignKey()));
        }
    }
}
