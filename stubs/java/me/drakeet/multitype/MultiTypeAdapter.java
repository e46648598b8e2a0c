package me.drakeet.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in (outside code) for the app's multitype fork: a RecyclerView adapter whose items may be
 * of several classes, each bound by the {@link ItemViewBinder} registered for its class (or, when
 * none is, for a superclass or interface of it). The view type of an item is the index of its
 * binder.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder<?, ?>> binders = new ArrayList<>();
    private final List<Object> items = new ArrayList<>();

    /**
     * Registering a class again replaces its binder.
     */
    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> binder) {
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            binders.set(index, binder);
        } else {
            classes.add(clazz);
            binders.add(binder);
        }
        binder.adapter = this;
    }

    @NonNull
    public List<?> getItems() {
        return items;
    }

    public Object getItem(int position) {
        return getItems().get(position);
    }

    /**
     * Removes the item only; the caller notifies the change.
     */
    public Object remove(int position) {
        return getItems().remove(position);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> clazz = getItem(position).getClass();
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            return index;
        }
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        throw new IllegalStateException("no ItemViewBinder registered for " + clazz.getName());
    }

    /**
     * Turns the view type a holder carries back into the one {@link #getItemViewType} gave. An
     * adapter inside another one that changes the view types (vlayout's DelegateAdapter)
     * overrides this.
     */
    protected int wrapRawViewType(int viewType) {
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemViewBinder binder = binders.get(viewType);
        return binder.onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        ItemViewBinder binder = binders.get(wrapRawViewType(holder.getItemViewType()));
        binder.onBindViewHolder(holder, getItem(position), payloads);
    }
}
