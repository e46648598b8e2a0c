/*
 * Turns a GDT unified native load into a priced result and a ready-to-show video view. onADLoaded
 * settles the request once through nativeSlot.timeoutMap and applies the bidding floor and
 * discount to costPrice. It then builds the view tree: an inflated layout whose rl_draw container
 * holds a NativeAdContainer, which holds a MediaView. The ad is bound to that container and media
 * view, and video and ad events are forwarded to videoCallback with nativeSlot.adView as the
 * argument. onSuccess is called only after all binding is done.
 */
package ad.mediation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.ad.AdUtils;
import app.text.StringHelper;

import ads.callback.ViewListener;

import cj.mobile.R;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import download.DownloadConfirmHelper;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;

import java.util.List;

public class GdtUnifiedListener implements NativeADUnifiedListener {
    public final String placementId;
    public final AdLoadCallback adCallback;
    public final Activity activity;
    public final ViewListener videoCallback;
    public final String slotTag;
    public final GdtAdHolder nativeSlot;
    public final String appTag;

    public GdtUnifiedListener(GdtAdHolder nativeSlot, String slotId, String sInfo, AdLoadCallback adLoadCallback, Activity appFace, ViewListener draw, String appId) {
        this.nativeSlot = nativeSlot;
        this.placementId = slotId;
        this.slotTag = sInfo;
        this.adCallback = adLoadCallback;
        this.activity = appFace;
        this.videoCallback = draw;
        this.appTag = appId;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> adList) {
        // timeoutMap must hold placementId, because unboxing a missing entry throws
        // NullPointerException.
        if (nativeSlot.timeoutMap.get(placementId)) {
            return;
        }
        // The request is settled before the empty-list check, so an empty result also ends it.
        nativeSlot.timeoutMap.put(placementId, Boolean.TRUE);
        if (adList == null || adList.size() == 0) {
            AdUtils.logDebug("VideoFlow", "gdt" + "---size=0");
            AdReporter.reportError("gdt", placementId, slotTag, "size=0");
            adCallback.onError("gdt", placementId);
            return;
        }
        // Only the first ad in the list is used.
        nativeSlot.nativeAd = adList.get(0);
        if (nativeSlot.biddingEnabled) {
            // On entry costPrice is the floor. An eCPM at or above it replaces costPrice; a lower
            // one fails the request.
            if (nativeSlot.nativeAd.getECPM() < nativeSlot.costPrice) {
                AdReporter.reportError("gdt", placementId, slotTag, "bidding" + "-eCpm<后台设定");
                StringHelper.appendAndSave(new StringBuilder().append("gdt-"), placementId, "-bidding-eCpm<后台设定", "reward");
                if (adCallback != null) {
                    adCallback.onError("gdt", placementId);
                }
                return;
            }
            nativeSlot.costPrice = nativeSlot.nativeAd.getECPM();
        }
        int bidFailData = nativeSlot.ecpm;
        // ecpm is the discount per 10000. For example, ecpm 500 and costPrice 3000 give 9500 /
        // 10000.0 * 3000 = 2850.
        double price = (10000 - bidFailData) / 10000.0 * nativeSlot.costPrice;
        nativeSlot.costPrice = (int) price;
        AdReporter.reportLoaded("gdt", nativeSlot.costPrice, bidFailData, placementId, slotTag);
        MediaView mAdMediaView = new MediaView(activity);
        NativeAdContainer mAdContainer = new NativeAdContainer(activity);
        mAdContainer.addView(mAdMediaView);
        // Inflating with a null parent returns an unattached view, and the root's layout_
        // attributes are not applied.
        nativeSlot.adView = LayoutInflater.from(activity).inflate(R.layout.cj_gdt_draw, null);
        RelativeLayout container = nativeSlot.adView.findViewById(R.id.rl_draw);
        container.addView(mAdContainer);
        // addView without params gave the container the parent's default RelativeLayout params, so
        // this cast holds. Both sizes are then widened to fill the parent.
        RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) mAdContainer.getLayoutParams();
        adLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        adLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mAdContainer.setLayoutParams(adLayoutParams);
        // The cast relies on NativeAdContainer giving its child FrameLayout params. The media view
        // is then made to fill the container.
        FrameLayout.LayoutParams adMediaLayoutParams = (FrameLayout.LayoutParams) mAdMediaView.getLayoutParams();
        adMediaLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        adMediaLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mAdMediaView.setLayoutParams(adMediaLayoutParams);
        // Video plays with sound, with no detail page and no progress bar. The autoplay policy
        // value 1 is passed to the SDK as is.
        VideoOption videoOption = new VideoOption.Builder().setAutoPlayMuted(false).setDetailPageMuted(false).setEnableDetailPage(false).setNeedProgressBar(false).setAutoPlayPolicy(1).build();
        nativeSlot.nativeAd.bindAdToView(activity, mAdContainer, null, null, null);
        // Download confirmation for this ad goes through the one static listener held by
        // DownloadConfirmHelper.
        nativeSlot.nativeAd.setDownloadConfirmListener(DownloadConfirmHelper.listener);
        nativeSlot.nativeAd.bindMediaView(mAdMediaView, videoOption, new NativeADMediaListener() {
            @Override
            public void onVideoInit() {

            }

            @Override
            public void onVideoLoading() {

            }

            @Override
            public void onVideoReady() {

            }

            @Override
            public void onVideoLoaded(int videoDuration) {

            }

            @Override
            public void onVideoStart() {
                // Video start, pause, completion and resume map to onViewSelected, onViewDetached,
                // onViewAttached and onViewUnbound respectively.
                videoCallback.onViewSelected(nativeSlot.adView);
            }

            @Override
            public void onVideoPause() {
                videoCallback.onViewDetached(nativeSlot.adView);
            }

            @Override
            public void onVideoStop() {

            }

            @Override
            public void onVideoCompleted() {
                videoCallback.onViewAttached(nativeSlot.adView);
            }

            @Override
            public void onVideoClicked() {
            }

            @Override
            public void onVideoError(AdError error) {
                // Video errors are only logged; they do not change the load result.
                AdUtils.logDebug("VideoFlow", StringHelper.newBuilder("gdt").append(error.getErrorCode()).append("---").append(error.getErrorMsg()).toString());
            }

            @Override
            public void onVideoResume() {
                videoCallback.onViewUnbound(nativeSlot.adView);
            }
        });
        nativeSlot.nativeAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Exposure is reported with the discounted costPrice before videoCallback is told
                // the view is bound.
                AdReporter.reportShow(activity, appTag, "gdt", placementId, nativeSlot.costPrice, nativeSlot.ecpm, nativeSlot.adCode, slotTag);
                videoCallback.onViewBound(nativeSlot.adView);
            }

            @Override
            public void onADStatusChanged() {

            }

            @Override
            public void onADError(AdError error) {

            }

            @Override
            public void onADClicked() {
                AdReporter.reportClick(activity, appTag, "gdt", placementId, nativeSlot.costPrice, nativeSlot.ecpm, nativeSlot.adCode, slotTag);
                videoCallback.onClick(nativeSlot.adView);
            }
        });
        adCallback.onSuccess("gdt", placementId, nativeSlot.costPrice);
    }

    @Override
    public void onNoAD(AdError adErr) {
        if (nativeSlot.timeoutMap.get(placementId)) {
            return;
        }
        // The holder's second-price flag is set on this no-ad path, before the request is marked
        // settled.
        GdtAdHolder.setSecondPrice(nativeSlot, true);
        nativeSlot.timeoutMap.put(placementId, Boolean.TRUE);
        AdReporter.reportError("gdt", placementId, slotTag, adErr.getErrorCode());
        AdUtils.logDebug("VideoFlow", "gdt-" + placementId + "-" + adErr.getErrorCode() + "---" + adErr.getErrorMsg());
        adCallback.onError("gdt", placementId);
    }
}
