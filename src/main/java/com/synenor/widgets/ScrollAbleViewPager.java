/*
 * A ViewPager whose paging by touch can be switched off with setScrollAble, which returns the
 * pager for chaining.
 */
package com.synenor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ScrollAbleViewPager extends ViewPager {
    private boolean mScrollAble = true;

    public ScrollAbleViewPager(@NonNull Context context) {
        this(context, null);
    }

    public ScrollAbleViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When paging is disabled, false is returned without calling super, so the pager neither
        // intercepts nor handles touches and its own drag tracking never sees them.
        return mScrollAble && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollAble && super.onTouchEvent(ev);
    }

    public ScrollAbleViewPager setScrollAble(boolean scrollAble) {
        mScrollAble = scrollAble;
        return this;
    }

}
