/*
 * Holds a start and end text size in pixels and moves the text between them as tab scroll progress
 * arrives, snapping to the end size when selected and to the start size when not.
 */
package com.synenor.widgets.smarttablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Tab text view that scales its text size between a start and an end size while tabs scroll.
 */
public class SmartTabTextView extends TextView implements SmartTabLayout.OnTabScrollStateChangeListener {

    private float startSize;
    private float endSize;

    public SmartTabTextView(Context context) {
        super(context);
    }

    public SmartTabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartTabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
    }

    @Override
    public void onTabScroll(float newScroll, int position) {
        // Progress under 0.2 snaps an unselected tab to the start size. Progress over 0.8, or any
        // selected tab, gets the end size.
        if (newScroll < 0.2 && !isSelected()) {
            setTextSize(this.startSize);
        } else if (newScroll > 0.8 || isSelected()) {
            setTextSize(this.endSize);
        } else {
            // Between the thresholds the size is the sum of both sizes times progress, clamped to
            // the range. With 30 and 40 px, 0.5 gives 35, while 0.3 gives 21, which is raised to
            // 30.
            newScroll = (this.startSize + this.endSize) * newScroll;
            if (newScroll < this.startSize) {
                newScroll = this.startSize;
            } else if (newScroll > this.endSize) {
                newScroll = this.endSize;
            }
            setTextSize(newScroll);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Skipped until a size pair is stored, so selection keeps the current text size before
        // then.
        if (this.endSize > 0 || this.startSize > 0) {
            setTextSize(selected ? this.endSize : this.startSize);
        }
    }

    @Override
    public void setTextSize(float textSize) {
        // Every size handled here is read as raw pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setTextSize(float size, float targetSize) {
        // Equal sizes below 1, such as 0 and 0, are ignored and keep any pair stored earlier.
        if (size == targetSize && size < 1) {
            return;
        }

        this.startSize = size;
        this.endSize = targetSize;

        this.setTextSize(this.startSize);
    }

}
