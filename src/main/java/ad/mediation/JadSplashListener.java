/*
 * Carries the slot, code and unit ids, load and event callbacks, context and source id for one
 * splash request.
 */
package ad.mediation;

import android.content.Context;

import com.jd.ad.sdk.splash.JADSplashListener;

import ad.core.AdLoadCallback;
import ads.callback.AdEventListener;

public class JadSplashListener implements JADSplashListener {
    public final JdAdManager slot;
    public final String codeId;
    public final String unitId;
    public final AdLoadCallback loadCallback;
    public final AdEventListener callback;
    public final String sourceId;
    public final Context context;

    /**
     * The constructor only stores its arguments; this class defines no splash callback body, so
     * nothing here reports or signals results.
     */
    public JadSplashListener(JdAdManager slot, String codeId, String unitId, AdLoadCallback loadCallback, AdEventListener callback, Context context, String sourceId) {
        this.slot = slot;
        this.codeId = codeId;
        this.unitId = unitId;
        this.loadCallback = loadCallback;
        this.callback = callback;
        this.sourceId = sourceId;
        this.context = context;
    }
}
