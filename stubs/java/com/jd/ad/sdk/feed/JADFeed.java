// Stand-in for the JD (JADYun) ad SDK: no ad service; the listeners the project registers have no callbacks.
package com.jd.ad.sdk.feed;

import android.content.Context;

import com.jd.ad.sdk.dl.model.JADSlot;

/**
 * The project implements this listener with no callbacks, so a load here has nothing to report to it and the
 * project's loader ends it by its own timeout.
 */
public class JADFeed {
    public JADFeed(Context context, JADSlot slot) {
    }

    public void loadAd(JADFeedListener listener) {
    }

    public void destroy() {
    }
}
