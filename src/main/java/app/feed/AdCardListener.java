/*
 * Inserts a released ad view into a VideoFragment's video list at a fixed position. It also
 * forwards the ad card's unbind, detach and select events to the fragment's playback listener,
 * each flagged true. The position given at construction is used both for the insertion and for
 * every forwarded event. onViewReleased and onError both pass false to VideoFragment.setAdLoading.
 */
package app.feed;

import android.view.View;

import ads.callback.ItemStateListener;
import ads.callback.ViewListener;

import video.VideoFragment;
import video.VideoFragment.ItemChangeListener;

public class AdCardListener implements ViewListener {
    public final VideoFragment controller;
    public final int position;

    public AdCardListener(VideoFragment controller, int position) {
        this.controller = controller;
        this.position = position;
    }

    @Override
    public void onViewReleased(View adView) {
        VideoFragment.setAdLoading(controller, false);
        PageItem item = new PageItem(adView);
        controller.videos.add(position, item);
        controller.adapter.notifyItemInserted(position);
        // adStartIndex records where the newest ad sits. PreloadScrollListener compares it with
        // the current index when it decides whether to load another ad.
        controller.adStartIndex = position;
    }

    @Override
    public void onViewUnbound(View adView) {
        // itemListener must be an ItemChangeListener or the cast throws ClassCastException; a null
        // playbackListener skips the call.
        ItemStateListener stateListener = ((ItemChangeListener) controller.itemListener).getFragment().playbackListener;
        if (stateListener != null) {
            stateListener.onItemUnbound(position, true);
        }
    }

    @Override
    public void onViewAttached(View adView) {
        ((ItemChangeListener) controller.itemListener).onItemChanged(position, true);
    }

    @Override
    public void onViewBound(View adView) {

    }

    @Override
    public void onViewDetached(View adView) {
        ItemStateListener stateListener = ((ItemChangeListener) controller.itemListener).getFragment().playbackListener;
        if (stateListener != null) {
            stateListener.onItemDetached(position, true);
        }
    }

    @Override
    public void onViewSelected(View adView) {
        ItemStateListener stateListener = ((ItemChangeListener) controller.itemListener).getFragment().playbackListener;
        if (stateListener != null) {
            stateListener.onItemSelected(position, true);
        }
    }

    @Override
    public void onClick(View adView) {

    }

    @Override
    public void onError(String msg, String extra) {
        VideoFragment.setAdLoading(controller, false);
    }
}
