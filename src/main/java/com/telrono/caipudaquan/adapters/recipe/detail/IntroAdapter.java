/*
 * Shows one intro row for the recipe held in LiveData: its name, a line built around its favorites
 * count, and its description through Compat.setTextAutoGone. The row exists only while the
 * LiveData holds a value, and a permanent observer announces an insert on the first non-null
 * recipe and a change on each later one. All binding happens in the payload overload, which reads
 * the current recipe straight from the LiveData.
 */
package com.telrono.caipudaquan.adapters.recipe.detail;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.telrono.caipudaquan.data.IRecipe;
import com.telrono.caipudaquan.databinding.ItemRecipeDetailIntroBinding;
import com.telrono.caipudaquan.utils.SimpleBindingViewHolder;
import com.telrono.core.toolbox.Compat;
import com.telrono.core.toolbox.SpanFactory;

import java.util.List;

public class IntroAdapter extends RecyclerView.Adapter<SimpleBindingViewHolder<ItemRecipeDetailIntroBinding>> {

    private final LayoutInflater inflater;

    /**
     * Wildcard type so one field can hold LiveData of any IRecipe subtype given to the generic
     * constructor.
     */
    private final LiveData<? extends IRecipe> liveData;

    public <T extends IRecipe> IntroAdapter(LayoutInflater inflater, int index,
                                            final LiveData<T> liveData) {
        this.inflater = inflater;
        this.liveData = liveData;
        // Inserts the row on the first non-null recipe; a later recipe (a reload from onNewIntent)
        // rebinds it.
        liveData.observeForever(new Observer<T>() {
            // Per-observer flag, so insert is announced once and every later recipe becomes a
            // change of row 0.
            private boolean inserted;

            @Override
            public void onChanged(@Nullable T recipe) {
                if (recipe != null) {
                    if (inserted) {
                        notifyItemChanged(0);
                    } else {
                        inserted = true;
                        notifyItemInserted(0);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row only while a recipe is present, matching the insert sent by the observer.
        return liveData != null && liveData.getValue() != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleBindingViewHolder<ItemRecipeDetailIntroBinding> holder, int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleBindingViewHolder<ItemRecipeDetailIntroBinding> holder, int position,
                                 @NonNull List<Object> payloads) {
        // Non-null here because the row exists only while the LiveData holds a value.
        IRecipe recipe = liveData.getValue();
        // Only a full bind with no payloads writes the views; notifyItemChanged(0) without a
        // payload gives an empty list and so a full rebind.
        if (payloads.isEmpty()) {
            holder.getBinding().titleText.setText(recipe.getName());

            // Built in three appends, each followed by a color call: 0xff939393 after the fixed
            // text and 0xfffbab1e after the favorites count.
            SpanFactory factory = new SpanFactory();
            factory.append("最近 ");
            factory.setForegroundColor(0xff939393);
            factory.append(String.valueOf(recipe.getFavorites()));
            factory.setForegroundColor(0xfffbab1e);
            factory.append(" 人做过");
            factory.setForegroundColor(0xff939393);
            holder.getBinding().readText.setText(factory.create());

            Compat.setTextAutoGone(holder.getBinding().descText, recipe.getDesc());
        }
    }

    @NonNull
    @Override
    public SimpleBindingViewHolder<ItemRecipeDetailIntroBinding> onCreateViewHolder(@NonNull ViewGroup parent,
                                                                                    int viewType) {
        ItemRecipeDetailIntroBinding binding = ItemRecipeDetailIntroBinding.inflate(inflater, parent, false);
        return new SimpleBindingViewHolder<>(binding);
    }
}
