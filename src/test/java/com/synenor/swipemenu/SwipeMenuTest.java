/*
 * Checks that a SwipeLayout opens its menu when dragged and closes it when the menu is clicked.
 * MenuBuilder builds a single right-gravity menu item, 100 px wide with id 1, into the
 * MenuOptions, and that item is built before the options go to MenuFactory.
 * ViewHolderFactory.wrapper then wraps a SwipeAble holder in a SwipeLayout, which is laid out at
 * 400x100. touch() sends one event at mid-height, and settle() alternates looper time with
 * computeScroll so the layout's scroll animation plays out without drawing.
 */
package com.synenor.swipemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SwipeViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuTest {

    /**
     * An empty holder; implementing SwipeAble is all it adds.
     */
    private static class Holder extends RecyclerView.ViewHolder implements SwipeAble {
        Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Written by the menu's click listener, so the test can check which holder the click reported.
     */
    private RecyclerView.ViewHolder clicked;

    @Test
    public void dragOpensTheMenuAndAMenuClickClosesIt() {
        Context context = RuntimeEnvironment.getApplication();
        // The listener stores the holder it is given and ignores the clicked view.
        MenuOptions options = MenuOptions.createOptions().clickableListener((view, holder) -> clicked = holder);
        // The result of build is discarded; the menu reaches the layout only through the options
        // passed to it.
        MenuBuilder.newBuilder().text("Delete", null).id(1).width(100).gravity(Gravity.RIGHT).build(options);

        TextView item = new TextView(context);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        Holder holder = new Holder(item);
        SwipeViewHolder<Holder> wrapper = ViewHolderFactory.wrapper(new FrameLayout(context), 0, holder, new MenuFactory(options));
        SwipeLayout layout = wrapper.swipeLayout();
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 100);
        View menu = layout.findViewById(1);
        // A right-gravity menu 100 px wide in a 400 px row starts at 400 − 100 = 300.
        assertEquals(300, ((View) menu.getParent()).getLeft());

        // Dragged left past half of the menu, the content settles with the menu fully shown.
        long time = SystemClock.uptimeMillis();
        // The drag moves from x 350 to 280, which is 70 px to the left and more than half of the
        // 100 px menu.
        touch(layout, MotionEvent.ACTION_DOWN, time, 350);
        touch(layout, MotionEvent.ACTION_MOVE, time + 100, 320);
        touch(layout, MotionEvent.ACTION_MOVE, time + 200, 290);
        touch(layout, MotionEvent.ACTION_MOVE, time + 300, 280);
        // Each event is 100 ms after the one before, so the drag is slow.
        touch(layout, MotionEvent.ACTION_UP, time + 400, 280);
        settle(layout);
        // Fully open means the content is shifted by the whole menu width, −100.
        assertEquals(-100, item.getLeft());
        assertTrue(layout.isOpened());

        // A click on the menu closes the layout and reports the wrapped holder.
        menu.performClick();
        // The close is animated too, so the frames must run again before the positions are read.
        settle(layout);
        assertSame(holder, clicked);
        assertEquals(0, item.getLeft());
        assertFalse(layout.isOpened());
    }

    private static void touch(View view, int action, long time, float x) {
        // y 50 is the middle of the 100 px row.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, 50, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void settle(SwipeLayout layout) {
        // 60 frames of 16 ms each give about 960 ms of animation.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // In this test nothing draws the layout, so computeScroll has to be called by hand to
            // move the scroll forward each frame.
            layout.computeScroll();
        }
    }
}
