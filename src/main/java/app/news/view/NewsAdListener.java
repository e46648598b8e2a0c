/*
 * Ad callback tied to a news details screen: once the ad has loaded it is shown in the activity's
 * adContainer, and the other events are ignored.
 */
package app.news.view;

import cj.mobile.content.news.NewsDetailsActivity;

import ads.callback.AdListener2;

public class NewsAdListener implements AdListener2 {
    private final NewsDetailsActivity activity;

    public NewsAdListener(NewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad() {
        // Display happens only here, so a failed load leaves the container untouched, since
        // onError does nothing.
        activity.adLoader.show(activity.adContainer);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onError(String code, String msg) {
    }
}
