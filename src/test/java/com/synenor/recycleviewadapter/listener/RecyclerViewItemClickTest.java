/*
 * Checks how RecyclerViewItemClickUtil routes a long press on a list row, run under Robolectric.
 * list() builds a laid-out RecyclerView of three clickable text rows and installs a listener whose
 * onItemLongClick records the reported view in the shared longClicked field. longPress() sends a
 * down event on the first row, advances the main looper past the long-press timeout, then lifts
 * the finger. The test presses twice, on two lists, against the same longClicked, so its second
 * assertion also confirms that the first press added nothing.
 */
package com.synenor.recycleviewadapter.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synenor.recycleviewadapter.ClickAbleViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewItemClickTest {

    /**
     * The application from Robolectric's environment, used to build every view in this test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so this starts empty; within the one test it
     * collects the views from both presses in order.
     */
    private final List<View> longClicked = new ArrayList<>();

    @Test
    public void aLongPressGoesToTheViewThatTheLongPressLookupFinds() {
        // A clickable row whose holder claims no long press: the press reports nothing.
        longPress(list(null));
        // The list is built with a null checker, and no long-click call is expected from it.
        assertEquals(Collections.emptyList(), longClicked);

        // A checker that claims long presses alone: its view takes the press.
        View claimed = new View(context);
        // This checker answers null for clicks and the same view for every long press, so any view
        // reported must have come from findViewByLongPressEvent.
        longPress(list(new IRecyclerHolderClickableChecker() {
            @Override
            public View findViewByClickEvent(RecyclerView.ViewHolder holder, @NonNull MotionEvent event) {
                return null;
            }

            @Override
            public View findViewByLongPressEvent(RecyclerView.ViewHolder holder, @NonNull MotionEvent event) {
                return claimed;
            }
        }));
        // singletonList checks two things: exactly one long click happened, and it carried the
        // checker's view rather than the row.
        assertEquals(Collections.singletonList(claimed), longClicked);
    }

    /** A laid-out list of clickable rows, its clicks set up by RecyclerViewItemClickUtil. */
    private RecyclerView list(IRecyclerHolderClickableChecker checker) {
        // Each call builds a fresh list, so the two presses share no adapter or listener state.
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<ClickAbleViewHolder>() {
            @NonNull
            @Override
            public ClickAbleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(context);
                // Rows are 100 px tall, so in the 300 px list laid out below the three rows fill y
                // 0–100, 100–200 and 200–300.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                // The first case's comment depends on the row itself being clickable.
                row.setClickable(true);
                return new ClickAbleViewHolder(row);
            }

            @Override
            public void onBindViewHolder(@NonNull ClickAbleViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                // Three rows fit the 300 px height exactly, so all of them are laid out and can be
                // touched.
                return 3;
            }
        });
        // Clicks are ignored here; only long clicks are recorded.
        RecyclerViewItemClickUtil.setOnItemClickListener(list, new OnItemClickListener<ClickAbleViewHolder>() {
            @Override
            public void onItemClick(ClickAbleViewHolder holder, View view) {
            }

            @Override
            public void onItemLongClick(ClickAbleViewHolder holder, View view) {
                longClicked.add(view);
            }
        }, checker);
        // Measuring and laying out at a fixed 400x300 creates and positions the row views; without
        // this the list has no children for the touch to land on.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 300);
        return list;
    }

    /** Holds a finger on the first row past the long-press timeout. */
    private static void longPress(RecyclerView list) {
        long time = SystemClock.uptimeMillis();
        // The point (200, 50) falls in the middle of the first row, which spans y 0–100.
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200, 50, 0);
        list.dispatchTouchEvent(down);
        down.recycle();
        // Advancing the looper clock by one second lets the long-press callback that was posted on
        // the down event run before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The up event keeps the down time, so the two events form a single gesture.
        MotionEvent up = MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 200, 50, 0);
        list.dispatchTouchEvent(up);
        up.recycle();
    }
}
