package app.feed;

import android.view.View;

/**
 * Told by the feed's layout manager when a page has settled on screen.
 */
public interface PageListener {
    void onScrolled(boolean isNext, View view);
}
