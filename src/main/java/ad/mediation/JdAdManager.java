/*
 * Holds the state for one ad load on this SDK: the loaded feed and splash objects, bidding
 * figures, and a main-thread timeout handler that fails the load at most once.
 */
package ad.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;
import com.jd.ad.sdk.feed.JADFeed;
import com.jd.ad.sdk.splash.JADSplash;

import app.text.StringHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;

// 京东广告管理器
public class JdAdManager {
    /**
     * The handler acts only while this is false and sets it first, so a second timeout message is
     * ignored until the flag is reset.
     */
    public Boolean timedOut;
    public String logTag;
    public String placementId;
    public int ecpm;
    public boolean isBidding;
    public int retryCount;

    public JADFeed feedAd;
    public View feedView;
    public JADSplash splashAd;
    public View splashView;
    public AdLoadCallback loadCallback;

    public String getSdkVersion() {
        return JADYunSdk.getSDKVersion();
    }

    /**
     * Builds the SDK config from appId alone; the anonymous controller overrides nothing, so its
     * default answers apply, and multi-process use is enabled.
     */
    public final JADYunSdkConfig buildConfig(Context context, String appId) {
        return new JADYunSdkConfig.Builder()
                .setAppId(appId)
                .setPrivateController(new JADPrivateController() {
                })
                .setSupportMultiProcess(true)
                .build();
    }

    /**
     * Destroys the feed ad and drops the feed view; the splash fields are left as they are.
     */
    public void destroy() {
        if (feedAd != null) {
            feedAd.destroy();
        }
        feedAd = null;
        if (feedView != null) {
            feedView = null;
        }
    }

    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The message's obj must be the ad key String; the log line, the error report and the
            // onError call all use it.
            String adKey = (String) msg.obj;
            if (timedOut) return;
            timedOut = true;

            StringHelper.saveConcat3("jd-", adKey, "----timeOut", logTag);
            AdReporter.reportError("jd", adKey, placementId, "timeOut");
            loadCallback.onError("jd", adKey);
        }
    };
}
