/*
 * Shows a Category as a section heading: each row inflates item_category_title and binding writes
 * the name framed by heavy dashes. CategoryItemBinder extends it to reuse the same layout.
 */
package com.telrono.caipudaquan.ui.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.data.Category;
import com.telrono.caipudaquan.ui.SimpleViewHolder;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class CategoryTitleBinder extends ItemViewBinder<Category, SimpleViewHolder> {


    @Override
    public void onBindViewHolder(@NonNull SimpleViewHolder holder, @NonNull Category item, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, item, payloads);
        // The cast holds only while the root of item_category_title is a TextView.
        TextView textView = (TextView) holder.itemView;
        // For a category named "Soup" the row reads "━  Soup  ━".
        textView.setText("━  " + item.getName() + "  ━");
    }

    @NonNull
    @Override
    protected SimpleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleViewHolder(inflater.inflate(R.layout.item_category_title, parent, false));
    }
}
