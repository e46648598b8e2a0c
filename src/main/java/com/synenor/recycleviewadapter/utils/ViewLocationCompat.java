/*
 * Shifts a MotionEvent between a parent's coordinate space and a child's. The shift is the
 * parent's scroll minus the child's left or top edge, and reverseOffsetLocation applies the
 * opposite shift so a caller can translate an event, dispatch it and then restore it.
 */
package com.synenor.recycleviewadapter.utils;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewLocationCompat {

  public static void offsetLocation(View parent, View child, MotionEvent ev) {
    if (parent != null && child != null && ev != null) {
      ev.offsetLocation(warpOffsetX(parent, child), warpOffsetY(parent, child));
    }
  }

  /**
   * Acts only when isReverseChild is true; otherwise the event is left as it is.
   */
  public static void offsetLocation(RecyclerView parent, View child, MotionEvent ev, boolean isReverseChild) {
    if (isReverseChild) {
      offsetLocation(parent, child, ev);
    }
  }

  public static void reverseOffsetLocation(View parent, View child, MotionEvent ev) {
    if (parent != null && child != null && ev != null) {
      ev.offsetLocation(-warpOffsetX(parent, child), -warpOffsetY(parent, child));
    }
  }

  public static void reverseOffsetLocation(RecyclerView parent, View child, MotionEvent ev, boolean isReverseChild) {
    if (isReverseChild) {
      reverseOffsetLocation(parent, child, ev);
    }
  }

  /**
   * With parent scrollX 0 and child left 100 this yields -100, so an event at x 150 becomes 50 in
   * the child's space; it returns 0 when either view is null.
   */
  public static int warpOffsetX(View parent, View child) {
    if (parent != null && child != null) {
      return parent.getScrollX() - child.getLeft();
    }
    return 0;
  }

  public static int warpOffsetY(View parent, View child) {
    if (parent != null && child != null) {
      return parent.getScrollY() - child.getTop();
    }
    return 0;
  }
}
