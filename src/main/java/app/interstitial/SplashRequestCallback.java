/*
 * Links an HTTP request to InterstitialLoader. A network failure or a JSON parse failure sets a
 * fixed error code on the loader (1001 or 1002) and posts message 101. A readable reply goes to
 * parseResponse.
 */
package app.interstitial;

import android.content.Context;

import ad.core.HttpCallback;

import java.io.IOException;

import org.json.JSONException;

import app.ad.AdUtils;

public class SplashRequestCallback implements HttpCallback {

    public final Context context;
    public final InterstitialCallback callback;
    public final InterstitialLoader interstitial;

    public SplashRequestCallback(InterstitialLoader interstitial, Context context, InterstitialCallback callback) {
        this.interstitial = interstitial;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFailure(IOException e) {
        // The error fields are set before posting, so the main-thread handler sees them when it
        // reports.
        interstitial.errorCode = "1001";
        interstitial.errorMessage = "网络获取失败";
        interstitial.handler.sendEmptyMessage(101);
    }

    @Override
    public void onSuccess(String response) {
        AdUtils.logDebug("supply-splash-http", response);
        try {
            interstitial.parseResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
            interstitial.errorCode = "1002";
            interstitial.errorMessage = "数据解析错误";
            interstitial.handler.sendEmptyMessage(101);
        }
    }
}
