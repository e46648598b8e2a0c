/*
 * Runnable that initialises the SDK with the context and app key, then posts an init event with
 * the SDK version. The holder argument is not stored.
 */
package ad.mediation;

import android.content.Context;

import com.jajepay.views.JjSdk;

import app.ad.AdUtils;

public class JjSdkInitTask implements Runnable {

    public final Context context;
    public final String appKey;

    public JjSdkInitTask(JajepayAdHolder channel, Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        JjSdk.init(context, appKey);
        AdUtils.postEvent("init-jj", "version-" + JjSdk.getJjSdkVer());
    }

}
