/*
 * Single-selection menu of categories. The selected flag lives on each Category, and the adapter
 * keeps the last selected category and the holder that showed it. A click on an unselected item
 * marks it, tells the view model, and clears the previous selection on both the old view and the
 * old category.
 */
package com.telrono.caipudaquan.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.synenor.recycleviewadapter.BaseLayoutInflaterRecycleViewAdapter;
import com.synenor.recycleviewadapter.BaseRecycleViewAdapter;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.data.Category;
import com.telrono.caipudaquan.ui.viewmodel.CategoryMenuViewModel;

import java.util.List;

/**
 * 分类】菜单
 *
 */
public class CategoryMenuAdapter extends BaseLayoutInflaterRecycleViewAdapter<CategoryMenuAdapter.CategoryMenuViewHolder, Category> {

    /**
     * Holder that last showed the selected category; it may since have been recycled for another
     * item.
     */
    private CategoryMenuViewHolder preHolder;

    /**
     * The currently selected category, kept apart from its holder, which may have been rebound.
     */
    private Category selectedCategory;

    @NonNull
    private final CategoryMenuViewModel model;

    public CategoryMenuAdapter(@NonNull CategoryMenuViewModel model) {
        this.model = model;
    }

    @Override
    public void onBindViewHolder(CategoryMenuViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Binding records the selected category, so the click handler knows what to clear after a
        // rebind.
        Category category = holder.getItem();
        if (category.isSelected()) {
            preHolder = holder;
            selectedCategory = category;
        }
    }

    @NonNull
    @Override
    public CategoryMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CategoryMenuViewHolder vh = new CategoryMenuViewHolder(inflate(R.layout.item_category_menu, parent));
        vh.itemView.setOnClickListener(v -> {
            Category category = vh.getItem();
            if (category == null)
                return;
            // Clicking the item that is already selected does nothing, and the model is not
            // notified again.
            if (category.isSelected()) {
                return;
            }
            category.setSelected(true);
            model.selected(category);
            v.setSelected(true);
            if (preHolder != null) {
                Category preCategory = preHolder.getItem();
                // The old view is cleared only if the holder still shows the selected category, so
                // a recycled holder showing another item is left alone.
                if (preCategory != null && preCategory == selectedCategory) {
                    preHolder.itemView.setSelected(false);
                }
            }
            // The old category's flag is cleared even when its row is off-screen, so the next bind
            // draws it unselected.
            if (selectedCategory != null && selectedCategory != category) {
                selectedCategory.setSelected(false);
            }
            preHolder = vh;
            selectedCategory = category;
        });
        return vh;
    }

    static class CategoryMenuViewHolder extends BaseRecycleViewAdapter.ViewHolder<Category> {

        CategoryMenuViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Category item) {
            super.bind(item);
            TextView textView = (TextView) itemView;
            textView.setText(item.getName());
            textView.setSelected(item.isSelected());
        }
    }
}
