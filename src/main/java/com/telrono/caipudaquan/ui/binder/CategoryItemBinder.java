/*
 * Shows a category as a plain clickable text row, reusing the parent binder's item_category_title
 * layout but without the dash decoration and in content colour. A click looks up the row's current
 * item in the adapter and, when it is a SchemeJumper, hands it to SchemeJumpUtil.
 */
package com.telrono.caipudaquan.ui.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.data.Category;
import com.telrono.caipudaquan.ui.SchemeJumper;
import com.telrono.caipudaquan.ui.SimpleViewHolder;
import com.telrono.caipudaquan.utils.SchemeJumpUtil;

import java.util.List;

public class CategoryItemBinder extends CategoryTitleBinder {


    /**
     * The parent bind is not called, so the bare name replaces the "━  name  ━" heading text.
     */
    @Override
    public void onBindViewHolder(@NonNull SimpleViewHolder holder, @NonNull Category item, @NonNull List<Object> payloads) {
        ((TextView)holder.itemView).setText(item.getName());
    }

    @NonNull
    @Override
    protected SimpleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final SimpleViewHolder holder = super.onCreateViewHolder(inflater, parent);
        TextView textView = (TextView) holder.itemView;
        // The colour is set once when the holder is created; binding never changes it, so recycled
        // rows keep it.
        textView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_content));
        //设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at creation, so it matches the
                // list after inserts or removals; items that are not SchemeJumpers are ignored.
                Object o = getAdapter().getItem(holder.getAdapterPosition());
                if (o instanceof SchemeJumper) {
                    SchemeJumpUtil.jump(v.getContext(), (SchemeJumper) o);
                }
            }
        });
        return holder;
    }
}
