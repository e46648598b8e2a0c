/*
 * Initializes the SDK's novel feature with the app id, then posts an init event tagged with the
 * SDK version.
 */
package ad.mediation;

import android.content.Context;

import app.ad.AdUtils;
import com.wxcjym.views.YmConfig;

public class YmInitTask implements Runnable {
    public final Context context;
    public final String sdkAppId;

    public YmInitTask(YmRewardSlot adapter, Context context, String sdkAppId) {
        this.context = context;
        this.sdkAppId = sdkAppId;
    }

    @Override
    public void run() {
        YmConfig.initNovel(context, sdkAppId);
        AdUtils.postEvent("init-ym", "version-" + YmConfig.getSDKVersion());
    }
}
