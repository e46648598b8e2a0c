/*
 * Single-row adapter that shows one hint drawable in an ImageView. The row is present while the
 * given LiveData holds a non-null value and is removed when the value turns null. With no LiveData
 * the row is always shown. The keyword constructors build the drawable as bold keyword text drawn
 * over the vertical divider.
 */
package com.telrono.caipudaquan.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.ui.HintDrawable;
import com.telrono.caipudaquan.ui.SimpleViewHolder;
import com.telrono.core.toolbox.AppUtil;
import com.telrono.core.toolbox.DensityUtil;

/**
 * 提示Adapter，只显示一个提示
 */

public class HintAdapter extends RecyclerView.Adapter<SimpleViewHolder> {
    /**
     * 提示Drawable
     */
    @Nullable
    private Drawable hintDrawable;

    /**
     * 提示
     */
    private boolean hasInsert;


    //for recycleview lifecycleProvider keywords
    public <E> HintAdapter(Context context, LifecycleOwner lifecycleProvider, String keyword, LiveData<E> data, int offset) {
        // The text is bold, 18 in DensityUtil.fontSize units, in the title colour, and shifted by
        // offset.
        this(lifecycleProvider, new HintDrawable(context, ContextCompat.getDrawable(context, R.drawable.divider_vertical))
                .setText(keyword)
                .setOffset(offset)
                .setTextStyle(Typeface.defaultFromStyle(Typeface.BOLD))
                .setTextSize((int) DensityUtil.fontSize(18))
                .setTextColor(ContextCompat.getColor(context, R.color.text_title)), data);
    }


    /**
     * Passing null data makes the hint always visible.
     */
    public HintAdapter(LifecycleOwner lifecycleProvider, String keyword) {
        this(AppUtil.getContext(), lifecycleProvider, keyword, null, 0);
    }

    public <E> HintAdapter(LifecycleOwner lifecycleProvider, String keyword, LiveData<E> data) {
        this(AppUtil.getContext(), lifecycleProvider, keyword, data, 0);
    }

    public <E> HintAdapter(LifecycleOwner lifecycleProvider, @Nullable Drawable hintDrawable, LiveData<E> data) {
        this.hintDrawable = hintDrawable;
        if (data == null) {
            hasInsert = true;
        } else {
            data.observe(lifecycleProvider, hot -> {
                // Only changes between null and non-null notify; repeated non-null values leave
                // the row alone.
                if (hot != null && !hasInsert) {
                    hasInsert = true;
                    notifyItemInserted(0);
                } else if (hot == null && hasInsert) {
                    hasInsert = false;
                    notifyItemRemoved(0);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return hasInsert ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageDrawable(hintDrawable);
    }

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The item_index_hint root must be an ImageView, because onBindViewHolder casts it.
        return new SimpleViewHolder(inflater.inflate(R.layout.item_index_hint, parent, false));
    }

}
