/*
 * One entry of a news list, holding either article data or a ready-made view.
 */
package app.news.view;

import android.view.View;

import java.util.List;

public class NewsItem {
    public View view;
    public boolean hasView;
    public String title;
    public String source;
    public String time;
    public String link;
    public String content;
    public List<String> images;
    public String cover;

    public NewsItem() {
    }

    /**
     * hasView marks entries built around a view, such as those NewsItemActionListener inserts.
     */
    public NewsItem(View view) {
        this.view = view;
        hasView = true;
    }
}
