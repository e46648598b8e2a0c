/*
 * On each page scroll, updates a VideoFragment's current index from the first visible child. It
 * then asks for the next page when the list nears its end, keeps ads loading three items ahead and
 * preloads the next videos through the proxy cache.
 */
package app.feed;

import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import cj.mobile.R;

import video.VideoFragment;

public class PreloadScrollListener implements PageListener {
    public final VideoFragment controller;

    public PreloadScrollListener(VideoFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onScrolled(boolean isNext, View view) {
        if (controller.recyclerView.getChildAt(0) == null) {
            return;
        }
        // The first attached child's adapter position becomes currentIndex, and every later list
        // read in this method is indexed from it.
        controller.currentIndex = ((RecyclerView.LayoutParams) controller.recyclerView.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
        // Once the index reaches or passes adStartIndex, an ad is requested for the slot three
        // items ahead; for example, index 7 requests slot 10.
        if (controller.adStartIndex <= controller.currentIndex) {
            VideoFragment.loadAd(controller, controller.currentIndex + 3);
        }

        // Within five items of the end, the next page is requested unless one is being fetched.
        if (controller.currentIndex >= controller.videos.size() - 5 && !controller.fetching) {
            controller.page++;
            controller.loadVideos();
        } else if (controller.adStartIndex <= controller.currentIndex) {
            VideoFragment.loadAd(controller, controller.currentIndex + 3);
        }

        // Only video pages, whose view is null, start their VideoView, and the scrolled view must
        // contain R.id.vv_video.
        if (controller.videos.get(controller.currentIndex).view == null) {
            ((VideoView) (view.findViewById(R.id.vv_video))).start();
        }
        // preload the next two videos through the proxy cache
        if (controller.videos.size() > controller.currentIndex + 2) {
            if (controller.videos.get(controller.currentIndex + 1).view == null) {
                controller.proxyCache.getProxyUrl(controller.videos.get(controller.currentIndex + 1).videoUrl);
            }
        }
        if (controller.videos.size() > controller.currentIndex + 3) {
            if (controller.videos.get(controller.currentIndex + 2).view == null) {
                controller.proxyCache.getProxyUrl(controller.videos.get(controller.currentIndex + 2).videoUrl);
            }
        }
    }
}
