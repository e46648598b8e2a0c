/*
 * Holds a RecyclerView item view without binding any data to it.
 */
package com.telrono.caipudaquan.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 不处理数据的ViewHolder
 */
public class SimpleViewHolder extends RecyclerView.ViewHolder {

	public SimpleViewHolder(View itemView) {
		super(itemView);
	}
}
