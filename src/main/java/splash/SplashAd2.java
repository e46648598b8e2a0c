/*
 * Drives a splash ad from its server response until it closes. parseResponse turns the JSON reply
 * into ad data or an error code and message, then posts message 100 or 101 to a main-thread
 * handler. The handler either builds the splash view with show or reports the failure to the load
 * callback. Once the view is on screen, SplashVisibilityListener starts countdownTask, which ticks
 * once a second and closes the ad when countdown reaches zero; the skip label closes it early. The
 * callback field must be a SupplySplash.SplashListener, because every path casts it.
 */
package splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cj.mobile.R;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;

import ads.callback.AdEventListener;

import app.ad.AdUtils;

import app.text.StringHelper;

import mediation.SupplySplash;

import ad.core.AdCache;
import ad.core.AdInfo;
import ad.core.AdUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashAd2 {

    public Context context;

    public SplashAdCallbacks callback;

    public View rootView;

    public AdInfo adData;

    /**
     * Holds the seconds shown on the skip label; it starts at 5 and drops by one on each
     * countdownTask run.
     */
    public int countdown = 5;

    public String requestId, advId, errorMessage, errorCode;

    public TextView skipText;

    /**
     * Each run lowers countdown and reposts itself a second later. Starting from 5, the label
     * reads 4, 3, 2 and 1, and the ad closes on the fifth run, about five seconds after the first
     * post.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown <= 0) {
                ((SupplySplash.SplashListener) callback).onClose();
                ((ViewGroup) rootView.getParent()).removeView(rootView);
                handler.removeCallbacks(this);
            } else {
                skipText.setText(StringHelper.newBuilder("跳过 ").append(countdown).append("s").toString());
                handler.postDelayed(this, 1000);
            }
        }
    };
    // 100: ad data ready, 101: request or parse failed
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The handler runs on the main looper, so view building and error callbacks happen on
            // the UI thread whichever thread posted the message. The fields read here are set
            // before the message is sent.
            switch (msg.what) {
                case 100:
                    show(context);
                    break;

                case 101:
                    SupplySplash.SplashListener listener = (SupplySplash.SplashListener) callback;
                    // Reports the stored errorMessage with the listener's ad id, then tells the
                    // load callback, if there is one, that loading failed.
                    AdReporter.reportError("sup", "sup", listener.adId, errorMessage);
                    AdUtils.logDebug("Splash", "sup" + errorCode + "---" + errorMessage);
                    AdLoadCallback loadCallback = listener.loadCallback;
                    if (loadCallback != null) {
                        loadCallback.onError("sup", "");
                    }
                    break;
            }
        }
    };

    public void show(Context context) {
        // Inflating with a null root leaves rootView without a parent. The close paths call
        // getParent(), so the view must be added to a container before they run.
        rootView = LayoutInflater.from(context).inflate(R.layout.cj_sup_splash, null);

        final ImageView imageView = rootView.findViewById(R.id.iv_one);
        RelativeLayout rlClick = rootView.findViewById(R.id.rl_click);
        // The click area and the whole view get the same handling. It acts only when the ad type
        // passes AdUtil.isValidType, and then it notifies the click, reports it, opens the ad link
        // and notifies close.
        rlClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AdUtil.isValidType(adData.type)) {
                    ((SupplySplash.SplashListener) callback).onClick();
                    reportEvent("https://api.splash-report.example/api/report/click");
                    AdUtil.openLink(context, adData);
                    ((SupplySplash.SplashListener) callback).onClose();
                }
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AdUtil.isValidType(adData.type)) {
                    ((SupplySplash.SplashListener) callback).onClick();
                    reportEvent("https://api.splash-report.example/api/report/click");
                    AdUtil.openLink(context, adData);
                    ((SupplySplash.SplashListener) callback).onClose();
                }
            }
        });

        // An alpha of 125 out of 255 leaves the label background about half transparent.
        skipText = rootView.findViewById(R.id.tv_time);
        // 设置背景透明度
        skipText.getBackground().setAlpha(125);

        if (context != null && context.getApplicationContext() != null) {
            // 开始加载图片
            AdUtil.loadImage(context.getApplicationContext(), imageView, adData.url);
        }
        skipText.setText(StringHelper.newBuilder("跳过 ").append(countdown).append("s").toString());
        // Skipping closes the ad, removes the view and cancels the pending tick. Without
        // removeCallbacks, the next tick would call onClose again and find rootView without a
        // parent.
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SupplySplash.SplashListener) callback).onClose();
                ((ViewGroup) rootView.getParent()).removeView(rootView);
                handler.removeCallbacks(countdownTask);
            }
        });

        // Load success is reported as soon as the view is built, in this order: load callback,
        // loaded report, event listener. Show reporting waits until the view becomes visible.
        SupplySplash.SplashListener listener = (SupplySplash.SplashListener) callback;
        AdLoadCallback loadCallback = listener.loadCallback;
        if (loadCallback != null) {
            loadCallback.onSuccess("sup", "", 0);
        }
        AdReporter.reportLoaded("sup", 0, 0, "sup", listener.adId);
        AdEventListener eventListener = listener.eventListener;
        if (eventListener != null) {
            eventListener.onLoad();
        }

    }

    /**
     * Sends the request and ad identifiers, with the ad's uid, to the given report URL, and userID
     * and extend are always empty. adData must already be parsed.
     */
    public final void reportEvent(String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("requestId", requestId);
        map.put("advId", advId);
        map.put("userID", "");
        map.put("uid", adData.uid);
        map.put("extend", "");
        AdReporter.report(context, url, map);
    }

    public final void parseResponse(String result) throws JSONException {
        // Throws JSONException when result is not a JSON object, and the caller handles that case.
        JSONObject resultObject = new JSONObject(result);
        // optInt yields 0 when code is missing, so only an explicit 1 counts as success. For
        // example, {"code":0,"message":"x"} sets errorCode "0" and errorMessage "x" and posts 101.
        if (resultObject.optInt("code") == 1) {
            // 广告数据
            adData = AdCache.parse(resultObject.optJSONObject("data"));
            // adData is assigned before the message is posted, so show sees it when the handler
            // runs.
            handler.sendEmptyMessage(100);
        } else {
            errorCode = StringHelper.newBuilder("").append(resultObject.optInt("code")).toString();
            errorMessage = resultObject.optString("message");
            handler.sendEmptyMessage(101);
        }
    }
}
