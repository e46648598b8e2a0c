/*
 * Item state callbacks, each giving the item's position and a flag for selection, deselection,
 * move, toggle, unbinding or detaching.
 */
package ads.callback;

public interface ItemStateListener {
    void onItemSelected(int position, boolean isSelected);
    void onItemDeselected(int position, boolean isDeselected);
    void onItemMoved(int position, boolean isMoved);
    void onItemToggled(int position, boolean isToggled);
    void onItemUnbound(int position, boolean isUnbound);
    void onItemDetached(int position, boolean isDetached);
}
