/*
 * Receives the HTTP reply for a splash request and hands it to SplashAd2. A body goes to
 * parseResponse. If the body is not valid JSON, or the network request fails, a fixed error code
 * and message are stored on the splash ad instead, and 101 is posted so its handler reports the
 * failure.
 */
package splash;

import android.content.Context;

import ad.core.HttpCallback;

import java.io.IOException;

import org.json.JSONException;

import app.ad.AdUtils;

public class SplashRequestCallback implements HttpCallback {

    public final SplashAd2 splashAd;

    public final Context context;

    public final SplashAdCallbacks listener;

    public SplashRequestCallback(SplashAd2 splashAd, Context context, SplashAdCallbacks listener) {
        this.splashAd = splashAd;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String result) {
        AdUtils.logDebug("supply-splash-http", result);
        try {
            splashAd.parseResponse(result);
        }catch (JSONException e){
            e.printStackTrace();
            // Code 1002 marks a JSON parse failure and 1001 below marks a network failure. Both
            // are stored before posting, so the handler reads them.
            splashAd.errorCode = "1002";
            splashAd.errorMessage = "数据解析错误";
            splashAd.handler.sendEmptyMessage(101);
        }
    }

    @Override
    public void onFailure(IOException e) {
        splashAd.errorCode = "1001";
        splashAd.errorMessage = "网络获取失败";
        splashAd.handler.sendEmptyMessage(101);
    }
}
