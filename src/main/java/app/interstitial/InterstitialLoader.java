/*
 * Turns the ad server's JSON reply into an AdInfo and passes the outcome to the main thread.
 * There, either a prepared InterstitialDialog or an error is handed to the
 * SupInterstitialListener. parseResponse may run on the HTTP thread: it stores adInfo, or
 * errorCode and errorMessage, in fields and then posts message 100 or 101, so the handler reads
 * those fields after they are set. showDialog builds the dialog but never calls show().
 */
package app.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import ad.core.AdReporter;

import ad.mediation.SupInterstitialListener;

import app.ad.AdUtils;

import ad.core.AdCache;
import ad.core.AdInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:插屏广告加载器
 */
public class InterstitialLoader {
    public Context context;

    public InterstitialCallback callback;
    public AdInfo adInfo;
    public InterstitialDialog splashDialog;
    public String requestId;
    public String advId;

    public String errorCode;
    public String errorMessage;

    /**
     * Bound to the main looper, so the listener callbacks run on the UI thread whichever thread
     * posted the message.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    showDialog(context);
                    break;
                case 101:
                    SupInterstitialListener listener = (SupInterstitialListener) callback;
                    AdReporter.reportError("sup", "sup", listener.requestId, errorCode);
                    AdUtils.logDebug("interstitial", "sup" + errorCode + "---" + errorMessage);
                    listener.loadCallback.onError("sup" , "sup");
                    break;
            }
        }
    };

    /**
     * Creates the dialog from the current fields and reports the load as a success; it does not
     * display the dialog.
     */
    public final void showDialog(Context context) {
        splashDialog = new InterstitialDialog(context, adInfo, advId, requestId, callback);
        SupInterstitialListener listener = (SupInterstitialListener) callback;
        AdReporter.reportLoaded("sup", 0, 0, "sup", listener.requestId);
        listener.loadCallback.onSuccess("sup" , "sup" , 0);
        listener.adListener.onLoad();
    }

    public final void parseResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        // Only code 1 is a success. Any other code, including a missing one that optInt reads as
        // 0, goes to the error path as text; for example, code 3 gives errorCode "3".
        if (json.optInt("code") == 1) {
            adInfo = AdCache.parse(json.optJSONObject("data"));
            handler.sendEmptyMessage(100);
        } else {
            errorCode = "" + json.optInt("code");
            errorMessage = json.optString("message");
            handler.sendEmptyMessage(101);
        }
    }
}
