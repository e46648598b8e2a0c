/*
 * One feed page: either an ad view, or a video URL and page id, with the other fields left null.
 */
package app.feed;

import android.view.View;

public class PageItem {
    public  View view;
    public  String pageId;
    public  String videoUrl;

    public PageItem(View view) {
        this.view = view;
    }

    public PageItem(String videoUrl, String pageId) {
        this.pageId = pageId;
        this.videoUrl = videoUrl;
    }
}
