/*
 * Runnable that stores the app id in AdConfig, initialises the SDK with the given context, then
 * posts an init event with the SDK version. The channel argument is not kept.
 */
package ad.mediation;

import android.content.Context;

import com.beizi.fusion.BeiZis;

import app.ad.AdUtils;
import ad.core.AdConfig;

public class BeiZiInitTask implements Runnable {

    public final String appId;
    public final Context context;

    public BeiZiInitTask(BeiziSplashLoader channel, String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    @Override
    public void run() {
        AdConfig.beiziAppId = appId;
        BeiZis.init(context, appId);
        AdUtils.postEvent("init-as", "version-" + BeiZis.getSdkVersion());
    }

}
