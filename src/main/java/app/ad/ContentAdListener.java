/*
 * Listener for ContentWebViewActivity's content ad: once the ad loads it is shown in that
 * activity's adContainer, and show, error, click and close events are ignored.
 */
package app.ad;

import ads.callback.AdListener2;

import cj.mobile.content.ContentWebViewActivity;

public class ContentAdListener implements AdListener2 {
    public final ContentWebViewActivity activity;

    public ContentAdListener(ContentWebViewActivity contentWebViewActivity) {
        this.activity = contentWebViewActivity;
    }

    @Override
    public void onLoad() {
        activity.contentAd.show(activity.adContainer);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onError(String msgCode, String msg) {

    }

    @Override
    public void onClick() {

    }

    @Override
    public void onClose() {

    }
}
