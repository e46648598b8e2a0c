package com.synenor.typedecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.synenor.typedecoration.decoration.AbstractDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * The item decoration a {@link DecoratorFactory} builds: it hands every item to each of its
 * decorations, in the order they were added.
 */
public class Decorator extends RecyclerView.ItemDecoration {

    /**
     * Shared by the decorations while they draw, so no Rect is made per item.
     */
    private final Rect bounds = new Rect();
    private final List<AbstractDecoration> decorations;

    Decorator(@NonNull List<AbstractDecoration> decorations) {
        this.decorations = new ArrayList<>(decorations);
    }

    public Rect getBounds() {
        return bounds;
    }

    /**
     * Whether view shows the adapter's last item.
     */
    public static boolean isLastItem(Decorator decorator, @NonNull RecyclerView parent, @NonNull View view) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        return adapter != null && position != RecyclerView.NO_POSITION && position == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (AbstractDecoration decoration : decorations) {
            decoration.getItemOffsets(this, outRect, view, parent, state);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            for (AbstractDecoration decoration : decorations) {
                decoration.onDraw(this, c, child, parent, state);
            }
        }
    }
}
