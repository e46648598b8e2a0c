/*
 * Shows the activity's ad as soon as it finishes loading. Show, close, click and error events are
 * received but not acted on.
 */
package oilprice;

import cj.mobile.content.oil.CJOilPriceActivity;

import ads.callback.AdCallback;

public class AdLoadListener implements AdCallback {

    public final CJOilPriceActivity activity;

    public AdLoadListener(CJOilPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onLoad() {
        // The ad is shown with the activity's context the moment it is ready; no later trigger is
        // needed.
        activity.ad.show(activity.context);
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onClick() {

    }

    @Override
    public void onError(String s, String s1) {

    }
}
