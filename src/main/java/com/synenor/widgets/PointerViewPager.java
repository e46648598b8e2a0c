/*
 * Wraps the pager's touch handling so that an IllegalArgumentException thrown by the superclass,
 * while intercepting or while handling an event, is swallowed and the event is reported as
 * unhandled instead of propagating.
 */
package com.synenor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * ViewPager that drops the "pointerIndex out of range" a second finger can cause, instead of
 * crashing.
 */
public class PointerViewPager extends ScrollAbleViewPager {

    public PointerViewPager(@NonNull Context context) {
        super(context);
    }

    public PointerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // False means the gesture is not intercepted, so the pager's children keep getting the
            // event.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False tells the parent this event was not consumed.
            return false;
        }
    }
}
