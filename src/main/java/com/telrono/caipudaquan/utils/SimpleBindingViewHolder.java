/*
 * RecyclerView holder that keeps a ViewBinding and uses its root as the item view, so adapters
 * reach child views through binding.
 */
package com.telrono.caipudaquan.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public class SimpleBindingViewHolder<T extends ViewBinding> extends RecyclerView.ViewHolder {
    public final T binding;
    public SimpleBindingViewHolder(@NonNull T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public T getBinding() {
        return binding;
    }
}
