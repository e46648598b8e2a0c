/*
 * Drives drag-to-reorder and swipe-to-dismiss through ItemTouchHelper, reporting moves to an
 * OnItemChangeListener and swipes to an OnItemSwipeListener. Which gestures are allowed depends on
 * which listeners are set, and the setters can change that at any time. During a swipe the row
 * fades as it slides. Holders that implement the nested ViewHolder interface are told when a drag
 * or swipe starts and when it ends.
 */
package com.synenor.recycleviewadapter.touchhelper;

import android.graphics.Canvas;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    public static final float ALPHA_FULL = 1.0f;

    private @Nullable OnItemSwipeListener swipeListener;
    private @Nullable OnItemChangeListener itemChangeListener;

    public ItemTouchCallback(@Nullable OnItemChangeListener itemChangeListener) {
        this(null, itemChangeListener);
    }

    public ItemTouchCallback(@Nullable OnItemSwipeListener swipeListener) {
        this(swipeListener, null);
    }

    public ItemTouchCallback(@Nullable OnItemSwipeListener swipeListener, @Nullable OnItemChangeListener itemChangeListener) {
        this.swipeListener = swipeListener;
        this.itemChangeListener = itemChangeListener;
    }

    public void setSwipeListener(@Nullable OnItemSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setItemChangeListener(@Nullable OnItemChangeListener itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Resets the fade applied in onChildDraw, since a recycled view would otherwise keep a
        // partial alpha.
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        if (viewHolder instanceof ViewHolder) {
            ViewHolder myViewHolder = (ViewHolder) viewHolder;
            myViewHolder.onItemClear();
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // Grids allow dragging in all four directions; any other layout manager allows only
        // vertical dragging.
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }

        // Swipe uses LEFT and START, which point the same way in left-to-right layouts.
        return makeMovementFlags(dragFlags, ItemTouchHelper.LEFT | ItemTouchHelper.START);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swiping is allowed only while a swipe listener is set.
        return swipeListener != null;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press dragging is allowed only while a change listener is set.
        return itemChangeListener != null;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls linearly with swipe distance: width 400 and dX -100 give 1 - 100/400 =
            // 0.75, and a full-width swipe gives 0.
            float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            // The translation is set here because super is skipped for swipes.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Idle means a drag or swipe has just ended, which clearView handles, so only active
        // states call onItemSelected.
        if(actionState != ItemTouchHelper.ACTION_STATE_IDLE){
            if (viewHolder instanceof ViewHolder) {
                ViewHolder myViewHolder = (ViewHolder) viewHolder;
                myViewHolder.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Moves between rows of different view types are refused.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        if (itemChangeListener != null) {
            // Both positions come from getAdapterPosition at the moment of the move; while a
            // listener is present, every move between rows of the same type is accepted.
            itemChangeListener.onItemChange(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Without a listener the swipe is not reported.
        if (swipeListener != null) {
            swipeListener.onItemSwipe(viewHolder.getAdapterPosition());
        }
    }

    /**
     * Item操作的回调
     */
    public interface ViewHolder {

        /**
         * item选中时候的状态
         */
        void onItemSelected();

        /**
         * 完成拖拽或者滑动操作之后的状态
         */
        void onItemClear();
    }

}
