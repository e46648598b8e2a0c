package com.synenor.recycleviewadapter.touchhelper;

/**
 * Called from ItemTouchCallback.onMove with adapter positions; the return value is not used there.
 */
public interface OnItemChangeListener {

    /**
     * 当Item位置发生变化时的回调
     * @param fromPosition
     * @param toPosition
     */
    boolean onItemChange(int fromPosition, int toPosition);
}
