/*
 * Single-row header with a title, an optional left icon and an optional subtitle that opens a
 * scheme link. As in HintAdapter, the row exists while the LiveData value is non-null, or always
 * when no LiveData is given. The scheme becomes a SchemeJumper. When it is present, the subtitle
 * is shown and a click logs an event and jumps. setTitle updates the text in place through a
 * payload bind.
 */
package com.telrono.caipudaquan.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.telrono.caipudaquan.databinding.ItemFindHintBinding;
import com.telrono.caipudaquan.init.UmengInitializer;
import com.telrono.caipudaquan.ui.SchemeJumper;
import com.telrono.caipudaquan.utils.SimpleBindingViewHolder;
import com.telrono.caipudaquan.utils.SchemeJumpUtil;

import java.util.List;

/**
 * 提示Adapter2
 */

public class HintAdapter2 extends RecyclerView.Adapter<SimpleBindingViewHolder<ItemFindHintBinding>> {
    /**
     * 提示Drawable
     */
    @Nullable
    private Drawable hintDrawable;

    /**
     * 标题
     */
    private String title;

    /**
     * 扩展提示
     * scheme跳转，如果存在的话
     */
    private SchemeJumper jumper;

    /**
     * 提示
     */
    private String subTitle;

    /**
     * 内部数据
     */
    private boolean hasInsert;

    /**
     * 提示
     */
    public <E> HintAdapter2(LifecycleOwner lifecycleProvider, @Nullable Drawable hintDrawable, String title, LiveData<E> data) {
        this(lifecycleProvider, hintDrawable, title,null,null, data);
    }

    /*提示*/
    public <E> HintAdapter2(LifecycleOwner lifecycleProvider, @Nullable Drawable hintDrawable, String title, String subTitle, String scheme, LiveData<E> data) {
        this.hintDrawable = hintDrawable;
        this.title = title;
        this.subTitle = subTitle;
        // The jumper exists only when the scheme is non-empty; a null or empty scheme hides the
        // subtitle and leaves the row unclickable.
        if(!TextUtils.isEmpty(scheme)){
            jumper = new SchemeJumper() {
                @Override
                public boolean defaultJump(Context context) {
                    return false;
                }

                @Override
                public String getScheme() {
                    return scheme;
                }
            };
        }
        //数据
        if (data == null) {
            hasInsert = true;
        } else {
            // Only transitions notify: first non-null inserts row 0, and a later null removes it.
            data.observe(lifecycleProvider, hot -> {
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

    /**
     * Left empty because all binding happens in the payload overload below.
     */
    @Override
    public void onBindViewHolder(@NonNull SimpleBindingViewHolder<ItemFindHintBinding> holder, int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleBindingViewHolder<ItemFindHintBinding> holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        TextView textView = holder.getBinding().titleText;
        // A setTitle refresh passes the title as a payload, so only the text is reset and the icon
        // is kept.
        if (payloads.isEmpty()) {//payloads为空时设置图标
            textView.setCompoundDrawablesWithIntrinsicBounds(hintDrawable, null, null, null);
        }
        textView.setText(title);
        //绑定跳转按钮
        if(jumper==null){
            holder.getBinding().subTitleText.setVisibility(View.GONE);
        }else {
            holder.getBinding().subTitleText.setText(subTitle);
            holder.getBinding().subTitleText.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public SimpleBindingViewHolder<ItemFindHintBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        SimpleBindingViewHolder<ItemFindHintBinding> viewHolder = new SimpleBindingViewHolder<>(ItemFindHintBinding.inflate(inflater, parent, false));
        // The click listener is attached only when a scheme exists. It sends a "click" event with
        // the scheme, then jumps.
        if(jumper!=null){
            viewHolder.itemView.setOnClickListener(v->{
                UmengInitializer.onEvent(v.getContext(),"click",jumper.getScheme());
                SchemeJumpUtil.jump(v.getContext(),jumper);
            });
        }
        return viewHolder;
    }

    /**
     * When the row is not shown, the new title is just stored and used at the next bind.
     */
    public void setTitle(String title) {
        this.title = title;
        if(hasInsert){
            notifyItemChanged(0,title);
        }
    }
}
