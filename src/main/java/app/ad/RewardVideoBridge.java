/*
 * Object exposed to the game's JavaScript: the game calls loadRewardAdInGame or backInGame, and
 * results return through sendResultToGame. It holds state shared with RewardAdListener: the
 * loading dialog, the RewardAdManager singleton and the rewarded flag.
 */
package app.ad;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import ad.RewardAdManager;

import app.loading.LoadingDialog;

import app.text.StringHelper;

import org.json.JSONObject;

/**
 * JavaScript bridge that lets the web game show reward video ads
 */
public class RewardVideoBridge {
    public Activity activity;
    public LoadingDialog loadingDialog;
    public WebView webView;
    public String adId;
    public RewardAdManager rewardAd = RewardAdManager.getInstance();
    public boolean rewarded;

    public RewardVideoBridge(Activity activity, WebView webView, String adId) {
        this.activity = activity;
        loadingDialog = new LoadingDialog(activity);
        this.webView = webView;
        this.adId = adId;
    }

    public void sendResultToGame(Activity context, JSONObject result) {
        // WebView must be driven from the UI thread, so the call is posted there whatever thread
        // the event came from.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An onClose event becomes
                // javascript:loadAdResultCallbackInGame({"eventType":"onClose","adType":"rewardVideo"}).
                webView.loadUrl(StringHelper.newBuilder("javascript:loadAdResultCallbackInGame(").append(result).append(")").toString());
            }
        });
    }

    @JavascriptInterface
    public void loadRewardAdInGame(final int index) {
        // JavascriptInterface methods run on a WebView background thread, so the work moves to the
        // UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show();
                // A fresh listener replaces the previous one, so events carry this request's
                // index.
                rewardAd.setListener(new RewardAdListener(RewardVideoBridge.this, index));
                if(rewardAd.hasLoadedAd()){
                    rewardAd.show(activity);
                } else {
                    // With no loaded ad, the flag makes the next onLoad show it; a new load starts
                    // only when isReady is false.
                    boolean ready = rewardAd.isReady();
                    rewarded = true;
                    if (!ready) {
                        rewardAd.setContext(activity);
                        rewardAd.load(adId);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void backInGame() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }


}
