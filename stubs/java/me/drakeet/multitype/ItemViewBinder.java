package me.drakeet.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Stand-in (outside code) for the app's multitype fork: makes and binds the view holders of one
 * item class for a {@link MultiTypeAdapter}. Unlike the published multitype, a binder may bind in
 * either onBindViewHolder; the two-argument one does nothing unless overridden.
 *
 * @param <T>  the item class
 * @param <VH> the view holder
 */
public abstract class ItemViewBinder<T, VH extends RecyclerView.ViewHolder> {

    MultiTypeAdapter adapter;

    @NonNull
    protected abstract VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    protected void onBindViewHolder(@NonNull VH holder, @NonNull T item) {
    }

    /**
     * Empty payloads ask for a full bind. Hands on to {@link #onBindViewHolder(RecyclerView.ViewHolder, Object)}.
     */
    protected void onBindViewHolder(@NonNull VH holder, @NonNull T item, @NonNull List<Object> payloads) {
        onBindViewHolder(holder, item);
    }

    /**
     * The adapter this binder was registered with.
     */
    @NonNull
    protected final MultiTypeAdapter getAdapter() {
        if (adapter == null) {
            throw new IllegalStateException(getClass().getName() + " was not registered with a MultiTypeAdapter");
        }
        return adapter;
    }
}
