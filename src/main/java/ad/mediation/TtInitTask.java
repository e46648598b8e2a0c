/*
 * Initializes the ad SDK with the config the loader builds from the app id, starts it, and posts
 * an init event named after the loader's platform tag and carrying the SDK version.
 */
package ad.mediation;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.ad.AdUtils;
import app.text.StringHelper;

public class TtInitTask implements Runnable {
    public final Context context;
    public final CsjAdLoader adapter;
    public final String sdkAppId;

    public TtInitTask(CsjAdLoader adapter, Context context, String sdkAppId) {
        this.adapter = adapter;
        this.context = context;
        this.sdkAppId = sdkAppId;
    }

    @Override
    public void run() {
        TTAdSdk.init(context, adapter.buildAdConfig(sdkAppId));
        // Both start callbacks are empty, so the outcome of start does not change what is posted
        // next.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
        AdUtils.postEvent("init-" + adapter.platform,
                StringHelper.newBuilder("version-").append(TTAdSdk.getAdManager().getSDKVersion()).toString());
    }
}
