/*
 * Initialises the AnyThink SDK with an app id and key, then posts an init event tagged with the
 * holder's SDK version. The inputs are captured at construction, so run() needs no arguments and
 * can be posted to any executor.
 */
package ad.mediation;

import android.content.Context;

import app.ad.AdUtils;

import com.anythink.core.api.ATSDK;

public class AtSdkInitTask implements Runnable {
    public final String appId;
    public final String appKey;
    public final AnythinkAdHolder initializer;
    public final Context context;

    public AtSdkInitTask(AnythinkAdHolder atAdInitializer, Context context, String appId, String appKey) {
        this.initializer = atAdInitializer;
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        ATSDK.init(context, appId, appKey);
        // This event is posted only after ATSDK.init returns, so it always follows the init call.
        AdUtils.postEvent("init-tk", "version-" + initializer.getSdkVersion());
    }
}
