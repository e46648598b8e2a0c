/*
 * RecyclerView adapter base whose content is the current value of one LiveData. getItemCount
 * treats a Collection value as one row per element, any other non-null value as one row, and null
 * as none. A Realm value that is no longer valid counts as empty.
 */
package com.telrono.caipudaquan.adapters;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmModel;
import io.realm.RealmObject;

import java.util.Collection;

/**
 * 拥有LiveData相关
 */

public abstract class AbstractLiveAdapter<VH extends RecyclerView.ViewHolder, E> extends RecyclerView.Adapter<VH> {
    /**
     * The data to observe
     */
    @NonNull
    private final LiveData<E> data;

    public AbstractLiveAdapter(@NonNull LiveData<E> data) {
        this.data = data;
    }

    public E getData() {
        return data.getValue();
    }

    @Override
    public int getItemCount() {
        E value = data.getValue();
        if (value instanceof Collection) {
            if (value instanceof RealmModel && !RealmObject.isValid((RealmModel) value)) {//如果是不存活的realm对象
                return 0;
            }
            return ((Collection<?>) value).size();
        }
        return value == null ? 0 : 1;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public <T extends LiveData<E>> T getLiveData() {
        // The cast is unchecked: T must match the real LiveData subclass, or the caller gets a
        // ClassCastException.
        return (T) data;
    }
}
