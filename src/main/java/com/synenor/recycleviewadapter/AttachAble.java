/*
 * Callbacks for an object that follows a view's attach, detach and recycle events in a
 * RecyclerView.
 */
package com.synenor.recycleviewadapter;

public interface AttachAble {

    void onViewAttachedToWindow();

    void onViewDetachedFromWindow();

    void onViewRecycled();
}
