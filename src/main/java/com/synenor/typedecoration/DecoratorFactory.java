package com.synenor.typedecoration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.synenor.typedecoration.decoration.AbstractDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a {@link Decorator}: {@code newBuilder().simple().thenDecoration(d).end()} decorates
 * every item with d.
 */
public final class DecoratorFactory {

    private DecoratorFactory() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<AbstractDecoration> decorations = new ArrayList<>();

        private Builder() {
        }

        /**
         * The decorations that follow apply to every item, whatever its view type.
         */
        public Builder simple() {
            return this;
        }

        public Builder thenDecoration(@NonNull AbstractDecoration decoration) {
            decorations.add(decoration);
            return this;
        }

        public RecyclerView.ItemDecoration end() {
            return new Decorator(decorations);
        }
    }
}
