/*
 * Stores what a Beizi ad listener needs to report a result: the splash loader, position id, log
 * tag, load callback, the caller's event listener, a context and an app value. Each is kept in a
 * final field set once by the constructor. posId becomes placementId, preValue becomes slotTag,
 * and value becomes appTag.
 */
package ad.mediation;

import android.content.Context;

import com.beizi.fusion.AdListener;

import ads.callback.AdEventListener;

import ad.core.AdLoadCallback;

public class BeiziAdListener implements AdListener {
    public final AdLoadCallback adCallback;
    public final Context context;
    public final String placementId;
    public final AdEventListener fullScreenCallback;
    public final String slotTag;
    public final BeiziSplashLoader beiziSlot;
    public final String appTag;

    public BeiziAdListener(BeiziSplashLoader beiziLoader, String posId, String preValue, AdLoadCallback adLoadCallback, AdEventListener fullScreenCallback, Context activity, String value) {
        this.beiziSlot = beiziLoader;
        this.placementId = posId;
        this.slotTag = preValue;
        this.adCallback = adLoadCallback;
        this.fullScreenCallback = fullScreenCallback;
        this.context = activity;
        this.appTag = value;
    }
}
