/*
 * Tests whether a touch point falls inside a view's hit rectangle, which is given in the parent's
 * coordinates.
 */
package com.synenor.recycleviewadapter.listener;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public final class RecyclerItemClickableChecker {

    private Rect hitRect = new Rect();

    private static boolean contains(Rect r, int x, int y) {
        return r.contains(x, y);
    }

    public boolean isClick(@Nullable View view, @Nullable MotionEvent event) {
        if (view == null || event == null) {
            return false;
        }

        Rect rect = hitRect;
        rect.setEmpty();
        view.getHitRect(rect);
        // Coordinates are truncated to int, and the right and bottom edges are excluded: with rect
        // (0,0,100,50), x 99.7 hits and x 100 misses.
        return contains(rect, (int) event.getX(), (int) event.getY());
    }
}
