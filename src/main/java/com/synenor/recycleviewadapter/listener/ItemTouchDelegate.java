/*
 * Turns taps and long presses on RecyclerView rows into OnItemClickListener callbacks that carry
 * both the row's holder and the inner view that was hit. Every touch event RecyclerView passes to
 * this listener goes into one GestureDetectorCompat, which calls onSingleTapUp and onLongPress on
 * this same object. Each callback finds the holder under the touch point and asks the optional
 * checker, or else the holder itself, which view was hit. A click sound and a callback happen only
 * when both a holder and a view are found.
 */
package com.synenor.recycleviewadapter.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.synenor.recycleviewadapter.ClickAbleViewHolder;
import com.synenor.recycleviewadapter.holder.IViewHolderClickable;
import com.synenor.recycleviewadapter.utils.ViewLocationCompat;

/**
 * Item click handles
 * <p>
 * help to dispatch item click events.
 */

class ItemTouchDelegate<VH extends RecyclerView.ViewHolder> extends GestureDetector.SimpleOnGestureListener implements RecyclerView.OnItemTouchListener {

    @NonNull
    private final OnItemClickListener<VH> listener;
    @NonNull
    private final RecyclerView recyclerView;
    @NonNull
    private final GestureDetectorCompat mGestureDetector;
    /**
     * Handed to ViewLocationCompat in the long-press path only; the tap path uses the default
     * offset call.
     */
    private final boolean offsetLocation;

    /**
     * When non-null, this alone decides the hit view for taps and long presses, and holders need
     * not implement any clickable interface.
     */
    @Nullable
    private final IRecyclerHolderClickableChecker clickableChecker;

    public ItemTouchDelegate(@NonNull OnItemClickListener<VH> listener,
                             @NonNull RecyclerView view,
                             @Nullable IRecyclerHolderClickableChecker clickableChecker) {
        this(listener, view, true, clickableChecker);
    }

    public ItemTouchDelegate(@NonNull OnItemClickListener<VH> listener,
                             @NonNull RecyclerView view,
                             boolean offsetLocation,
                             @Nullable IRecyclerHolderClickableChecker clickableChecker) {
        this.listener = listener;
        this.recyclerView = view;
        // This object is the detector's listener, so the events fed in below end up in the gesture
        // callbacks of this class.
        this.mGestureDetector = new GestureDetectorCompat(view.getContext(), this);
        this.offsetLocation = offsetLocation;
        this.clickableChecker = clickableChecker;
    }

    /**
     * Returns null when no child lies under the event point; the unchecked cast assumes every
     * child holder is a VH.
     */
    private VH getHolder(RecyclerView recyclerView, MotionEvent e) {
        View childViewUnder = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (childViewUnder == null) {
            return null;
        }
        //noinspection unchecked
        return (VH) recyclerView.getChildViewHolder(childViewUnder);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // A true result, as on the up event of a tap that onSingleTapUp handled, lets RecyclerView
        // intercept the gesture from its children.
        return mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // intentionally empty
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        VH holder = getHolder(recyclerView, e);
        View view = null;
        if(clickableChecker != null) {
            holder = getHolder(recyclerView, e);
            // The checker may receive a null holder, as its parameter allows; a null holder still
            // blocks dispatch below.
            view = clickableChecker.findViewByClickEvent(getHolder(recyclerView, e), e);
        } else {
            // Without a checker the holder does its own hit test; a missing or non-clickable
            // holder leaves the tap unconsumed.
            if (!(holder instanceof IViewHolderClickable)) {
                return false;
            }

            IViewHolderClickable clickable = (IViewHolderClickable) holder;
            // The event is adjusted relative to itemView before the lookup and reversed in
            // finally, so the shared MotionEvent is restored even if the lookup throws.
            ViewLocationCompat.offsetLocation(recyclerView, holder.itemView, e);
            try {
                view = clickable.findViewByClickEvent(e);
            } finally {
                ViewLocationCompat.reverseOffsetLocation(recyclerView, holder.itemView, e);
            }
        }

        if (view != null && holder != null) {
            view.playSoundEffect(SoundEffectConstants.CLICK);
            listener.onItemClick(holder, view);
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View view = null;
        VH holder = getHolder(recyclerView, e);
        if(clickableChecker != null) {
            holder = getHolder(recyclerView, e);
            view = clickableChecker.findViewByLongPressEvent(getHolder(recyclerView, e), e);
        } else {
            // The long-press fallback needs a ClickAbleViewHolder rather than an
            // IViewHolderClickable.
            if (!(holder instanceof ClickAbleViewHolder)) {
                return;
            }

            ClickAbleViewHolder vh = (ClickAbleViewHolder) holder;
            ViewLocationCompat.offsetLocation(recyclerView, holder.itemView, e, offsetLocation);
            try {
                view = vh.findViewByLongPressEvent(e);
            } finally {
                ViewLocationCompat.reverseOffsetLocation(recyclerView, holder.itemView, e, offsetLocation);
            }
        }

        if (view != null && holder != null) {
            //noinspection ConstantConditions
            view.playSoundEffect(SoundEffectConstants.CLICK);
            listener.onItemLongClick(holder, view);
        }
    }
}
