package com.synenor.typedecoration.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.synenor.typedecoration.Decorator;

/**
 * One decoration of the items of a {@link Decorator}: it is asked for each item's offsets and
 * draws under each visible item.
 */
public abstract class AbstractDecoration {

    /**
     * LinearLayout.VERTICAL (the default) or HORIZONTAL.
     */
    private int orientation = LinearLayout.VERTICAL;
    /**
     * Whether the last item is decorated too.
     */
    protected boolean drawEnd;
    protected int marginStart;
    protected int marginEnd;

    public abstract void getItemOffsets(Decorator decorator, @NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state);

    public abstract void onDraw(Decorator decorator, @NonNull Canvas canvas, @NonNull View child, @NonNull RecyclerView parent, @NonNull RecyclerView.State state);

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isDrawEnd() {
        return drawEnd;
    }

    public int getMarginStart() {
        return marginStart;
    }

    public int getMarginEnd() {
        return marginEnd;
    }
}
