/*
 * Handles draw-video load results from the ad SDK for one ad key. The first of onDrawAdLoad or
 * onError for the key wins, through the shared manager.timeoutFlags map. The winner either fails
 * the load through loadCallback, or keeps the first ad, applies the bid check and discount, wires
 * playback events to drawListener and reports success. The stored price in manager.bidEcpm is then
 * used by the later show and click reports.
 */
package ad.mediation;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;

import ads.callback.ViewListener;
import app.ad.AdUtils;
import app.text.StringHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;

import java.util.List;

public class KsDrawLoadListener implements KsLoadManager.DrawAdListener{
    public final KsAdHolder manager;
    public final String adKey;
    public final String adType;
    public final AdLoadCallback loadCallback;
    public final Activity activity;
    public final String placementId;
    public final ViewListener drawListener;

    public KsDrawLoadListener(KsAdHolder manager, String adKey, String adType, AdLoadCallback loadCallback,
                              Activity activity, String placementId, ViewListener drawListener) {
        this.manager = manager;
        this.adKey = adKey;
        this.adType = adType;
        this.loadCallback = loadCallback;
        this.activity = activity;
        this.placementId = placementId;
        this.drawListener = drawListener;
    }

    @Override
    public void onDrawAdLoad(@Nullable List<KsDrawAd> adList) {
        if (manager.timeoutFlags.get(adKey)) {
            return;
        }
        // Marks the key before any other work, so later results for it return at the check above.
        manager.timeoutFlags.put(adKey, true);

        // A null or empty list counts as a failed load.
        if (adList == null || adList.size() == 0) {
            AdReporter.reportError("ks", adKey, adType, "size=0");
            AdUtils.logDebug("VideoFlow", "ks---size=0");
            loadCallback.onError("ks", adKey);
            return;
        }

        // Only the first ad of the list is kept; any others are dropped.
        manager.drawAd = adList.get(0);

        // 竞价逻辑
        if (manager.bidding) {
            // With bidding on, bidEcpm starts as the floor: an ad priced under it fails the load,
            // otherwise its ECPM becomes the price.
            if (manager.drawAd.getECPM() < manager.bidEcpm) {
                AdReporter.reportError("ks", adKey, adType, "bidding-eCpm<后台设定");
                StringHelper.appendAndSave(new StringBuilder().append("ks-"), adKey, "-bidding-eCpm<后台设定", "reward");
                if (loadCallback != null) {
                    loadCallback.onError("ks", adKey);
                }
                return;
            }
            manager.bidEcpm = manager.drawAd.getECPM();
        }
        // Applies manager.adPrice as a discount in ten-thousandths: 800 with adPrice 2500 gives
        // 800 × 0.75 = 600, and the int cast rounds down.
        manager.bidEcpm = (int) (manager.bidEcpm * ((10000 - manager.adPrice) / 10000.0));
        AdReporter.reportLoaded("ks", manager.bidEcpm, manager.adPrice, adKey, adType);

        // Each SDK event is forwarded with the ad's draw view: show to onViewBound, click to
        // onClick, start to onViewSelected, pause to onViewDetached, resume to onViewUnbound and
        // end to onViewAttached; show and click are reported first.
        manager.drawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdReporter.reportClick(activity, placementId, "ks", adKey, manager.bidEcpm,
                        manager.adPrice, manager.posId, adType);
                drawListener.onClick(manager.drawAd.getDrawView(activity));
            }

            @Override
            public void onAdShow() {
                AdReporter.reportShow(activity, placementId, "ks", adKey, manager.bidEcpm,
                        manager.adPrice, manager.posId, adType);
                drawListener.onViewBound(manager.drawAd.getDrawView(activity));
            }

            @Override
            public void onVideoPlayEnd() {
                drawListener.onViewAttached(manager.drawAd.getDrawView(activity));
            }

            @Override
            public void onVideoPlayError() {
                AdUtils.logDebug("VideoFlow", "ks视频播放错误");
            }

            @Override
            public void onVideoPlayPause() {
                drawListener.onViewDetached(manager.drawAd.getDrawView(activity));
            }

            @Override
            public void onVideoPlayResume() {
                drawListener.onViewUnbound(manager.drawAd.getDrawView(activity));
            }

            @Override
            public void onVideoPlayStart() {
                drawListener.onViewSelected(manager.drawAd.getDrawView(activity));
            }
        });

        // Cached before onSuccess, so manager.contentView is already set when the callback runs.
        manager.contentView = manager.drawAd.getDrawView(activity);
        loadCallback.onSuccess("ks", adKey, manager.bidEcpm);
    }

    @Override
    public void onError(int code, String msg) {
        // 已处理，直接返回
        if (manager.timeoutFlags.get(adKey)) {
            return;
        }

        manager.timeoutFlags.put(adKey, true);
        // Zeroes manager.timeoutSeconds along with marking the key handled.
        manager.timeoutSeconds = 0;

        // The numeric SDK code goes into the report; the log line joins key, code and the SDK
        // message.
        AdReporter.reportError("ks", adKey, adType, code);
        StringHelper.appendAndSave2(new StringBuilder().append("ks-").append(adKey).append("-").append(code).append("---"),
                msg, "VideoFlow");

        // 触发加载错误回调
        loadCallback.onError("ks", adKey);
    }
}
