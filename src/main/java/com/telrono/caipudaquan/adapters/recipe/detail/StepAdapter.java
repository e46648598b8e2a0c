/*
 * Lists a recipe's steps under one header row, reading the list from LiveData through
 * AbstractLiveAdapter. Row 0 is the header and row n binds step n-1: its step value and
 * description joined by a period, plus its image loaded by Glide with a placeholder, a full-screen
 * transformation and a ResizeListener given maxSize. A one-shot observer announces all rows when
 * the first non-empty list arrives and then removes itself.
 */
package com.telrono.caipudaquan.adapters.recipe.detail;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.bumptech.glide.RequestManager;
import com.synenor.glide.transformation.FullScreenBitmapTransformation;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.adapters.AbstractLiveAdapter;
import com.telrono.caipudaquan.data.Step;
import com.telrono.caipudaquan.databinding.ItemRecipeDetailHintBinding;
import com.telrono.caipudaquan.databinding.ItemRecipeDetailStepBinding;
import com.telrono.caipudaquan.utils.SimpleBindingViewHolder;
import com.telrono.caipudaquan.utils.ResizeListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class StepAdapter extends AbstractLiveAdapter<SimpleBindingViewHolder, List<Step>> {

    private static final int VIEW_TYPE_HINT = 0;
    private final LayoutInflater inflater;
    private final RequestManager manager;
    /**
     * Passed to each image's ResizeListener when a step image loads.
     */
    private final int maxSize;

    public StepAdapter(LayoutInflater inflater,
                       RequestManager manager,
                       @NonNull final LiveData<List<Step>> data,
                       int maxSize) {
        super(data);
        this.inflater = inflater;
        this.manager = manager;
        this.maxSize = maxSize;
        // Example: a first value of 6 steps inserts 7 rows at 0 and removes the observer; null or
        // empty values keep it waiting.
        data.observeForever(new Observer<List<Step>>() {
            @Override
            public void onChanged(@Nullable List<Step> steps) {
                if (steps != null && !steps.isEmpty()) {
                    notifyItemRangeInserted(0, getItemCount());
                    data.removeObserver(this);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds the header only when there are steps, so an empty list shows nothing.
        int count = super.getItemCount();
        return count > 0 ? count + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row after the header shares type 1.
        return position == 0 ? VIEW_TYPE_HINT : 1;
    }

    @Override
    public void onBindViewHolder(@NotNull SimpleBindingViewHolder holder, int position) {
        // Compares against the decoded type, since the holder may carry the DelegateAdapter's
        // combined type.
        if (rawItemViewType(holder) == VIEW_TYPE_HINT) {
            ((TextView) holder.itemView).setText("步骤");
        } else {
            // Subtracts one for the header; position 1 reads step 0.
            Step step = getData().get(position - 1);
            // The cast holds because onCreateViewHolder builds the step binding for every
            // non-header type.
            ItemRecipeDetailStepBinding binding =
                    (ItemRecipeDetailStepBinding) holder.getBinding();

            binding.stepDescText.setText(new StringBuilder(step.getStep()).append(".").append(step
                    .getDesc()));

            // Each bind starts a new load into the step image, showing the placeholder until it
            // completes.
            manager.load(step.getImg())
                    .placeholder(R.drawable.default_loading)
                    .bitmapTransform(new FullScreenBitmapTransformation(holder.itemView.getContext()))
                    .listener(new ResizeListener<>(maxSize))
                    .into(binding.stepImage);
        }
    }

    @NotNull
    @Override
    public SimpleBindingViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // The header uses the hint layout, whose root is the TextView set in onBindViewHolder.
        if (viewType == VIEW_TYPE_HINT) {
            return new SimpleBindingViewHolder<>(
                    ItemRecipeDetailHintBinding.inflate(inflater, parent, false));
        }
        return new SimpleBindingViewHolder<>(
                ItemRecipeDetailStepBinding.inflate(inflater, parent, false));
    }


    /**
     * Public so other code can test a holder for the header type the same way.
     */
    public int rawItemViewType(RecyclerView.ViewHolder holder) {
        return DelegateAdapter.viewTypeOf(holder.getItemViewType());
    }

}
