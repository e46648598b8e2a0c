package com.synenor.recycleviewadapter.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 类似adapter{@link RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)}
 * 的OnItemClickListener
 * <p>
 * 用{@link RecyclerViewItemClickUtil#setOnItemClickListener(RecyclerView, OnItemClickListener)}
 * 将它设置给RecyclerView
 *
 * @param <VH> {@link RecyclerView.ViewHolder}
 */
public interface OnItemClickListener<VH extends RecyclerView.ViewHolder> {
    /**
     * @param vh   ViewHolder
     * @param view 被点击的view
     */
    void onItemClick(VH vh, View view);

    /**
     * @param vh   ViewHolder
     * @param view 被长按的view
     */
    void onItemLongClick(VH vh, View view);
}
