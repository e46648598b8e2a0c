/*
 * Callbacks for refreshing news, changing page and picking a news item.
 */
package app.news.view;

public interface NewsListener {
    void onRefresh();

    void onPageChanged(int page);

    void onNewsSelected(NewsItem item);
}
