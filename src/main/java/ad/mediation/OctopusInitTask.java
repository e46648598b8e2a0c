/*
 * Runnable that initialises the SDK with a controller that answers its device and privacy queries,
 * then posts an init event with the version read from the channel.
 */
package ad.mediation;

import android.content.Context;

import com.octopus.ad.Octopus;
import com.octopus.ad.OctopusAdSdkController;

import app.ad.AdUtils;
import ad.core.AdConfig;

public class OctopusInitTask implements Runnable {

    public final OctopusAdSlot channel;
    public final Context context;
    public final String appKey;

    public OctopusInitTask(OctopusAdSlot channel, Context context, String appKey) {
        this.channel = channel;
        this.context = context;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        // Both answers are read from AdConfig each time the SDK asks. Phone-state access is
        // refused while privacyMode is true, and the OAID lookup uses this task's context.
        Octopus.init(context, appKey, new OctopusAdSdkController() {
            @Override
            public boolean isCanUsePhoneState() {
                return !AdConfig.privacyMode;
            }

            @Override
            public String getOaid() {
                return AdConfig.getOaid(context);
            }
        });
        AdUtils.postEvent("init-zy", "version-" + channel.getSdkVersion());
    }

}
