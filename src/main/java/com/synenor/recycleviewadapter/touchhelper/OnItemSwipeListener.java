/*
 * Callback that receives the adapter position of a row swiped away.
 */
package com.synenor.recycleviewadapter.touchhelper;

public interface OnItemSwipeListener {

    /**
     * Item滑动删除时的回调
     * @param adapterPosition
     */
    void onItemSwipe(int adapterPosition);

}
