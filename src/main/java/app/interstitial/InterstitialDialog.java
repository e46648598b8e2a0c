/*
 * Shows a dialog that cannot be cancelled and holds one image ad built from an AdInfo. It reports
 * the ad's show, click and close both to the platform and to the SupInterstitialListener that
 * callback must be. onStart sends the show reports and onShow each time the dialog starts, and the
 * close button calls onClose and then dismisses. Tapping the image opens the ad's link and reports
 * a click only when AdUtil.isValidType accepts adInfo.type. reportEvent sends the shared request
 * fields to a given report endpoint.
 */
package app.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cj.mobile.R;

import ad.core.AdReporter;

import ad.mediation.SupInterstitialListener;

import ad.core.AdInfo;
import ad.core.AdUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 插屏广告弹窗
 */
public class InterstitialDialog extends Dialog {

    /**
     * Every use casts this to SupInterstitialListener, so any other InterstitialCallback
     * implementation throws ClassCastException at show, click or close.
     */
    public InterstitialCallback callback;
    public AdInfo adInfo;
    public String advId;
    public String requestId;

    public ImageView adImage;

    public InterstitialDialog(@NonNull Context context, AdInfo adInfo, String advId, String requestId, InterstitialCallback callback) {
        super(context, R.style.CJStyle_Dialog);
        this.adInfo = adInfo;
        this.advId = advId;
        this.requestId = requestId;
        this.callback = callback;
    }

    /**
     * Posts requestId, advId and adInfo.uid to url, with userID and extend left empty. adInfo must
     * be non-null because uid is read from it.
     */
    public final void reportEvent(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("requestId", requestId);
        params.put("advId", advId);
        params.put("userID", "");
        params.put("uid", adInfo.uid);
        params.put("extend", "");
        AdReporter.report(getContext(), url, params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cj_interstitial_dialog);
        // The back key and outside touches are turned off, so the user leaves through the close
        // button, which reports onClose before dismissing.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        adImage = (ImageView) findViewById(R.id.iv_one);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SupInterstitialListener) callback).adListener.onClose();
                dismiss();
            }
        });
        AdUtil.loadImage(getContext(), adImage, adInfo.url);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For types that isValidType rejects, a tap does nothing: no link opens and no
                // click is reported.
                if (AdUtil.isValidType(adInfo.type)) {
                    AdUtil.openLink(getContext(), adInfo);
                    reportEvent("https://api.adplatform.example/api/report/click");
                    SupInterstitialListener listener = (SupInterstitialListener) callback;
                    AdReporter.reportClick(listener.activity, listener.adId, "sup", "sup", 0, 0, listener.adapter.placementId, listener.requestId);
                    listener.adListener.onClick();
                }
            }
        });
    }

    @Override
    public void onStart() {
        // Runs on each start of the dialog, so showing it again reports the show again.
        super.onStart();
        SupInterstitialListener listener = (SupInterstitialListener) callback;
        AdReporter.reportShow(listener.activity, listener.adId, "sup", "sup", 0, 0, listener.adapter.placementId, listener.requestId);
        listener.adListener.onShow();
        reportEvent("https://api.adplatform.example/api/report/show"); //显示后上报
    }
}
