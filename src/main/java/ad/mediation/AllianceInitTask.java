/*
 * Initializes the ad SDK in debug mode with the given app id and context when run, then posts an
 * init event carrying the SDK version read from the holder.
 */
package ad.mediation;

import android.content.Context;

import com.alliance.ssp.ad.api.SAAllianceAdInitParams;
import com.alliance.ssp.ad.api.SAAllianceAdSdk;

import app.ad.AdUtils;

public class AllianceInitTask implements Runnable {
    public final AllianceAdHolder sdkProvider;
    public final String appId;
    public final Context context;

    public AllianceInitTask(AllianceAdHolder sdkProvider, String appId, Context context) {
        this.sdkProvider = sdkProvider;
        this.appId = appId;
        this.context = context;
    }

    @Override
    public void run() {
        SAAllianceAdInitParams p = new SAAllianceAdInitParams.Builder()
                .setDebug(true)
                .build();
        SAAllianceAdSdk.init(appId, context ,p);

        // Posted after init returns, so the event reports the version from the holder once setup
        // has been called.
        AdUtils.postEvent("init-yt", "version-"+ sdkProvider.getSdkVersion());
    }
}
