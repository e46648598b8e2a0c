package app.feed;

/**
 * Told when the feed moves to another item: auto is false when the playing video ended.
 */
public interface VideoItemListener {
    void onItemChanged(int index, boolean auto);
}
