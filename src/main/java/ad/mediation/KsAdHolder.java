/*
 * Holds the state of one ks ad request and wraps the SDK calls made on its ads. adType routes bid
 * updates and exposure-failure reports to the reward video ad (5), the splash ad (1) or the draw
 * ad (7), and both do nothing unless bidding is set. initSdk starts the SDK on a background
 * thread, and loadContentPage2 builds a content page fragment on top of it. bindFeedListener
 * forwards feed ad clicks, shows and dislikes to reporting and to a ViewActionListener, while a
 * handler on the main looper reports per-request timeouts through timeoutFlags.
 */
package ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.HashMap;
import java.util.Map;

import ads.callback.FragmentListener;
import ads.callback.ViewActionListener;
import ad.core.AdConfig;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import app.ad.AdUtils;
import app.text.StringHelper;

public class KsAdHolder {
    public KsSplashScreenAd splashAd;
    public KsFeedAd feedAd;
    public KsRewardVideoAd rewardVideoAd;
    public KsDrawAd drawAd;
    public KsInterstitialAd interstitialAd;
    public View feedView;
    public View adView;
    public View contentView;
    public String sdkAppId;
    public String placementId;
    public AdLoadCallback callback;
    public String tag;
    public int adPrice;
    public int adType;
    public String posId;
    // the reward report's extra data
    public String appId;
    public String slotId;
    /**
     * Price handed to setBidEcpm and passed in the feed click and show reports.
     */
    public int bidEcpm;
    public boolean bidding;
    public String location;
    public boolean landscape;
    /**
     * Sound stays on unless it is changed before showRewardVideo.
     */
    public boolean soundEnabled = true;
    public boolean loaded;
    public int timeoutSeconds;
    /**
     * Timeout flags keyed by request id. The handler unboxes the entry, so one must be put for
     * every request id whose timeout message can arrive.
     */
    public Map<String, Boolean> timeoutFlags = new HashMap<>();
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String reqId = (String) msg.obj;
            // A request already marked true is skipped, so a second timeout for the same id is not
            // reported.
            if (timeoutFlags.get(reqId).booleanValue()) {
                return;
            }
            // Zeroing timeoutSeconds also changes the first value that reportExposureFailed later
            // passes to the SDK.
            timeoutSeconds = 0;
            timeoutFlags.put(reqId, true);
            StringHelper.saveConcat3("ks-", reqId, "----timeOut", slotId);
            AdReporter.reportError("ks", reqId, tag, "timeOut");
            callback.onError("ks", reqId);
        }
    };

    /**
     * Only drops the reference; nothing is called on the ad itself.
     */
    public void releaseInterstitial() {
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    /**
     * Passes the stored bidEcpm and the given level to the ad picked by adType. Any other adType,
     * a null ad, or bidding off changes nothing.
     */
    public void updateBidEcpm(int level) {
        if (!bidding) {
            return;
        }
        if (adType == 5) {
            if (rewardVideoAd != null && bidding) {
                rewardVideoAd.setBidEcpm(bidEcpm, level);
            }
        } else if (adType == 1) {
            if (splashAd != null && bidding) {
                splashAd.setBidEcpm(bidEcpm, level);
            }
        } else if (adType == 7 && drawAd != null && bidding) {
            drawAd.setBidEcpm(bidEcpm, level);
        }
    }

    /**
     * Tells the bidding ad why it was not shown: winEcpm is the winning price, and reason is the
     * winner's short code, which must be non-null. For example, "gdt" gives adnType 2 with adnName
     * "guangdiantong", while "ks" gives adnType 1 and no name. With bidding off, nothing is built
     * or sent.
     */
    public void reportExposureFailed(int winEcpm, String reason) {
        AdExposureFailedReason failReason;
        if (bidding) {
            failReason = new AdExposureFailedReason();
            failReason.winEcpm = winEcpm;
            if (reason.equals("ks")) {
                failReason.adnType = 1;
            } else {
                failReason.adnType = 2;
                String adnReason;
                switch (reason) {
                    case "bd":
                        adnReason = "baidu";
                        break;
                    case "csj":
                        adnReason = "chuanshanjia";
                        break;
                    case "gdt":
                        adnReason = "guangdiantong";
                        break;
                    default:
                        adnReason = "other";
                        break;
                }
                failReason.adnName = adnReason;
            }
            if (adType == 5) {
                if (rewardVideoAd != null) {
                    rewardVideoAd.reportAdExposureFailed(timeoutSeconds, failReason);
                }
            } else if (adType == 1) {
                if (splashAd != null) {
                    splashAd.reportAdExposureFailed(timeoutSeconds, failReason);
                }
            } else if (adType == 7 && drawAd != null) {
                drawAd.reportAdExposureFailed(timeoutSeconds, failReason);
            }
        }
    }

    /**
     * Android's requested orientation 0 is landscape, so the video plays in landscape only when
     * the activity asks for it. Sound follows soundEnabled.
     */
    public void showRewardVideo(Activity activity) {
        landscape = activity.getRequestedOrientation() == 0;
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(soundEnabled)
                    .showLandscape(landscape)
                    .build());
        }
    }

    /**
     * siteId must be a decimal string, since Long.valueOf throws otherwise, and it is also kept in
     * location for the feed reports. initSdk only starts a thread, so the page is loaded here
     * without waiting for it.
     */
    public void loadContentPage2(Activity activity, String siteId, FragmentListener listener) {
        initSdk(activity, AdConfig.ksAppId);
        location = siteId;
        KsScene scene = new KsScene.Builder(Long.valueOf(siteId)).build();
        KsContentPage contentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
        contentPage.setAddSubEnable(true);
        contentPage.setPageListener(new KsContentPage.PageListener() {
            public void onPageEnter(KsContentPage.ContentItem item) { }
        });
        contentPage.setVideoListener(new KsContentPage.VideoListener() {
            public void onVideoPlayStart(KsContentPage.ContentItem item) { }
        });
        // The listener gets the page's fragment to display; the page and video listeners set above
        // do nothing.
        listener.onFragmentShown(contentPage.getFragment());
    }

    /**
     * Starts the SDK off the calling thread. A non-empty sdkAppId wins over the appId argument,
     * and init runs only when the SDK's current app id differs, so repeat calls with the same id
     * do nothing. A null context logs and stops, and a null or empty appId with no sdkAppId stops
     * without logging.
     */
    public void initSdk(final Context context, final String appId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    AdUtils.logDebug("init-ks", "context==null");
                    return;
                }
                if (sdkAppId != null && !sdkAppId.equals("")) {
                    if (KsAdSDK.getAppId() == null || !KsAdSDK.getAppId().equals(sdkAppId)) {
                        KsAdSDK.init(context.getApplicationContext(),
                                new SdkConfig.Builder()
                                        .appId(sdkAppId)
                                        .showNotification(true)
                                        .customController(new KsCustomController() {
                                            @Override
                                            public boolean canReadInstalledPackages() {
                                                return !AdConfig.privacyMode;
                                            }

                                            @Override
                                            public boolean canReadLocation() {
                                                return !AdConfig.privacyMode;
                                            }

                                            @Override
                                            public boolean canUseMacAddress() {
                                                return !AdConfig.privacyMode;
                                            }

                                            @Override
                                            public boolean canUseNetworkState() {
                                                return !AdConfig.privacyMode;
                                            }

                                            @Override
                                            public boolean canUsePhoneState() {
                                                return !AdConfig.privacyMode;
                                            }

                                            @Override
                                            public boolean canUseStoragePermission() {
                                                return !AdConfig.privacyMode;
                                            }
                                        })
                                        .build());
                        // start follows init, and a version event is posted only after a fresh
                        // init.
                        KsAdSDK.start();
                        AdUtils.postEvent("init-ks", "version-" + KsAdSDK.getSDKVersion());
                    }
                } else {
                    if (appId == null || appId.equals("")) {
                        return;
                    }
                    if (KsAdSDK.getAppId() == null || !KsAdSDK.getAppId().equals(appId)) {
                        KsAdSDK.init(context.getApplicationContext(),
                                new SdkConfig.Builder()
                                        .appId(appId)
                                        .showNotification(true)
                                        .customController(new KsCustomController() {
                                            @Override
                                            public boolean canReadInstalledPackages() {
                                                return !AdConfig.privacyMode;
                                            }

                                            @Override
                                            public boolean canReadLocation() {
                                                return !AdConfig.privacyMode;
                                            }

                                            @Override
                                            public boolean canUseMacAddress() {
                                                return !AdConfig.privacyMode;
                                            }

                                            @Override
                                            public boolean canUseNetworkState() {
                                                return !AdConfig.privacyMode;
                                            }

                                            @Override
                                            public boolean canUsePhoneState() {
                                                return !AdConfig.privacyMode;
                                            }

                                            @Override
                                            public boolean canUseStoragePermission() {
                                                return !AdConfig.privacyMode;
                                            }
                                        })
                                        .build());
                        KsAdSDK.start();
                        // Only this branch records the id in AdConfig.ksAppId, which
                        // loadContentPage2 passes back in.
                        AdConfig.ksAppId = appId;
                        AdUtils.postEvent("init-ks",
                                StringHelper.newBuilder("version-").append(KsAdSDK.getSDKVersion()).toString());
                    }
                }
            }
        }).start();
    }

    /**
     * Click and show reports use the slotId and appId arguments together with the holder's
     * location, bidEcpm, adPrice and posId, read when the event fires rather than at bind time.
     * Each event passes adView to the listener, which must be non-null.
     */
    public final void bindFeedListener(final Context context, final String appId, final String slotId,
                                       final View adView, final KsFeedAd feedAd,
                                       final ViewActionListener listener) {
        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onDownloadTipsDialogShow() { }

            @Override
            public void onDownloadTipsDialogDismiss() { }

            @Override
            public void onAdClicked() {
                AdReporter.reportClick(context, slotId, "ks",
                        location, bidEcpm, adPrice, posId, appId);
                listener.onClick(adView);
            }

            @Override
            public void onAdShow() {
                AdReporter.reportShow(context, slotId, "ks",
                        location, bidEcpm, adPrice, posId, appId);
                listener.onViewShown(adView);
            }

            // A dislike asks the listener to remove the ad view and sends no report.
            @Override
            public void onDislikeClicked() {
                listener.onItemRemove(adView);
            }
        });
    }
}
