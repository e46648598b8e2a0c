/*
 * Shows category icons taken from LiveData, and each row opens its category when clicked. The
 * constructor's observer, bound to the owner's lifecycle, inserts the rows once the first
 * non-empty list arrives and then stops observing. Binding loads the image and stores the category
 * on the holder, and the row's click listener reads it from there at click time.
 */
package com.telrono.caipudaquan.adapters.recipe.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bumptech.glide.RequestManager;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.adapters.AbstractLiveAdapter;
import com.telrono.caipudaquan.data.Category;
import com.telrono.caipudaquan.databinding.ItemIndexRecipeCategoryBinding;
import com.telrono.caipudaquan.init.UmengInitializer;
import com.telrono.caipudaquan.utils.SimpleBindingViewHolder;
import com.telrono.caipudaquan.utils.SchemeJumpUtil;

import java.util.List;

public class CategoryAdapter extends AbstractLiveAdapter<CategoryAdapter.ViewHolder, List<Category>> {

    private LayoutInflater inflater;
    private final RequestManager imageLoader;

    public CategoryAdapter(final LifecycleOwner owner,
                           Context context,
                           RequestManager imageLoader,
                           final LiveData<List<Category>> data) {
        super(data);
        this.imageLoader = imageLoader;
        // Null or empty lists are ignored and keep the observer registered; after the first
        // non-empty list, later changes are not notified from here.
        data.observe(owner, new Observer<List<Category>>() {
            @Override
            public void onChanged(@Nullable List<Category> categories) {
                if (categories != null && !categories.isEmpty()) {
                    notifyItemRangeInserted(0, categories.size());
                    data.removeObserver(this);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The category is kept on the holder so the listener, set once in the holder's
        // constructor, always acts on the row currently bound.
        Category category = holder.category = getData().get(position);
        imageLoader.load(category.getImage())
                .placeholder(R.color.tin_alpha)
                .crossFade()
                .into(holder.getBinding().iconImage);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created lazily from the first parent's context and reused for every
        // later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return new CategoryAdapter.ViewHolder(ItemIndexRecipeCategoryBinding.inflate(inflater, parent, false));
    }


    static class ViewHolder extends SimpleBindingViewHolder<ItemIndexRecipeCategoryBinding>{

        Category category;

        public ViewHolder(@NonNull ItemIndexRecipeCategoryBinding binding) {
            super(binding);
            binding.getRoot().setOnClickListener(v -> {
                // The click is logged with the category's scheme before jumping to it.
                UmengInitializer.onEvent(v.getContext(), "click", category.getScheme());
                SchemeJumpUtil.jump(v.getContext(), category);
            });
        }
    }
}
