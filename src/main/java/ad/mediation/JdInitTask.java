/*
 * Initializes the ad SDK with the config the manager builds from the app id, then posts an init
 * event tagged with the SDK version.
 */
package ad.mediation;

import android.content.Context;

import app.ad.AdUtils;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;

public class JdInitTask implements Runnable{

    public final JdAdManager adapter;
    public final Context context;
    public final String sdkAppId;

    public JdInitTask(JdAdManager adapter, Context context, String sdkAppId) {
        this.adapter = adapter;
        this.context = context;
        this.sdkAppId = sdkAppId;
    }

    @Override
    public void run() {
        JADYunSdk.init(context, adapter.buildConfig(context, sdkAppId));
        // Posted only after init returns.
        AdUtils.postEvent("init-jd", "version-" + adapter.getSdkVersion());
    }
}
