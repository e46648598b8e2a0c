package com.telrono.caipudaquan.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrono.caipudaquan.utils.SimpleBindingViewHolder;

/**
 * A binding holder that also keeps the item it shows, so click listeners set once in
 * onCreateViewHolder read the item of the latest bind.
 */
public class SimpleItemBindingViewHolder<T extends ViewBinding, D> extends SimpleBindingViewHolder<T> {

    @Nullable
    private D data;

    public SimpleItemBindingViewHolder(@NonNull T binding, @Nullable D data) {
        super(binding);
        this.data = data;
    }

    @Nullable
    public D getData() {
        return data;
    }

    public void setData(@Nullable D data) {
        this.data = data;
    }
}
