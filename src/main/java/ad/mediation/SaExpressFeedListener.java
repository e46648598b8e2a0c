/*
 * Holds what a feed-ad load listener needs for one ad key: the shared holder, identifiers, the
 * activity, the load callback and the feed view callback.
 */
package ad.mediation;

import android.app.Activity;

import com.alliance.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;

import ads.callback.ViewActionListener;
import ad.core.AdLoadCallback;

public class SaExpressFeedListener implements SAExpressFeedAdLoadListener {
    public final AllianceAdHolder manager;
    public final String adKey;
    public final String adType;
    public final AdLoadCallback loadCallback;
    public final Activity activity;
    public final String placementId;
    public final ViewActionListener feedCallback;

    /**
     * The constructor only assigns and checks nothing for null, so each field is exactly what the
     * caller passed.
     */
    public SaExpressFeedListener(AllianceAdHolder manager, String adKey, String adType, 
                                 AdLoadCallback loadCallback, Activity activity,
                                 String placementId, ViewActionListener feedCallback) {
        this.manager = manager;
        this.adKey = adKey;
        this.adType = adType;
        this.loadCallback = loadCallback;
        this.activity = activity;
        this.placementId = placementId;
        this.feedCallback = feedCallback;
    }
}
