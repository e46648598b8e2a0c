/*
 * Default click-target lookup for a recycler row. A click event maps to the whole item view only
 * when that view is clickable, and a long press maps to no view. Subclasses can override either
 * method to return a child view for the event.
 */
package com.synenor.recycleviewadapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.synenor.recycleviewadapter.holder.IViewHolderClickable;

public class ClickAbleViewHolder extends RecyclerView.ViewHolder implements IViewHolderClickable {

    public ClickAbleViewHolder(@NonNull View view) {
        super(view);
    }

    @Override
    public View findViewByClickEvent(MotionEvent motionEvent) {
        // The motion event is not inspected; only the item view's clickable state decides the
        // result.
        return this.itemView.isClickable() ? itemView : null;
    }

    @Override
    public View findViewByLongPressEvent(MotionEvent motionEvent) {
        return null;
    }
}
