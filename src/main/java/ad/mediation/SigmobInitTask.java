/*
 * Starts the sigmob ad SDK with the app id and key as a Runnable. AdConfig.sigmobInitialized is
 * set only when startWithOptions returns true. An init event carrying the SDK version is posted
 * whether or not the start succeeded.
 */
package ad.mediation;

import android.content.Context;

import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindCustomController;

import ad.core.AdConfig;
import app.ad.AdUtils;
import app.text.StringHelper;

public class SigmobInitTask implements Runnable {

  public final String appId;

  public final String appKey;

  public final Context context;

  public SigmobInitTask(SigmobAdHolder sigmobAdHolder, String appId, String appKey, Context context) {
    this.appId = appId;
    this.appKey = appKey;
    this.context = context;
  }

  @Override
  public void run() {
    WindAds ads = WindAds.sharedAds();
    WindAdOptions options = new WindAdOptions(appId, appKey);
    options.setCustomController(new WindCustomController() {

    });
    if (ads.startWithOptions(context, options)) {
      AdConfig.sigmobInitialized = true;
    }
    AdUtils.postEvent("init-sig", StringHelper.newBuilder("version-").append(WindAds.getVersion()).toString());
  }
}
