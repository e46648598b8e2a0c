package com.telrono.caipudaquan.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The context of the holder's item view.
 */
val RecyclerView.ViewHolder.context: Context
    get() = itemView.context

/**
 * A layout inflater for this group's context, for inflating its children.
 */
fun ViewGroup.inflater(): LayoutInflater = LayoutInflater.from(context)
