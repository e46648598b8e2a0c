/*
 * Runnable that registers the app key with the SDK without starting it, then calls start. Both
 * start outcomes are ignored, so nothing here reports success or failure, and the channel argument
 * is not stored.
 */
package ad.mediation;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;

public class GdtInitTask implements Runnable {

    public final Context context;
    public final String appKey;

    public GdtInitTask(GdtAdHolder channel, Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        GDTAdSdk.initWithoutStart(context, appKey);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {

            }

            @Override
            public void onStartFailed(Exception e) {

            }
        });
    }

}
