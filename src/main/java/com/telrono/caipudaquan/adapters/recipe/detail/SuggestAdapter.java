/*
 * Reuses IndexRecommendAdapter for suggested recipes and changes only row creation: each row
 * inflates ItemRecipeBinding and wraps it in a RecipeBinder.ViewHolder with null as the second
 * argument. Data handling and binding stay as the parent defines them.
 */
package com.telrono.caipudaquan.adapters.recipe.detail;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.RequestManager;
import com.telrono.caipudaquan.adapters.index.IndexRecommendAdapter;
import com.telrono.caipudaquan.data.IRecipe;
import com.telrono.caipudaquan.databinding.ItemRecipeBinding;
import com.telrono.caipudaquan.ui.binder.RecipeBinder;

import java.util.List;

public class SuggestAdapter<E extends IRecipe> extends IndexRecommendAdapter<E> {

    /**
     * Passes the nullable LiveData list straight to the parent.
     */
    public SuggestAdapter(LayoutInflater inflater,
                          RequestManager manager,
                          @Nullable LiveData<List<E>> data) {
        super(inflater, manager, data);
    }

    /**
     * Adds a required MutableLiveData list, handed to the parent with the first one.
     */
    public SuggestAdapter(LayoutInflater inflater,
                          RequestManager manager,
                          @Nullable LiveData<List<E>> data,
                          @NonNull MutableLiveData<List<E>> data2) {
        super(inflater, manager, data, data2);
    }

    @NonNull
    @Override
    public RecipeBinder.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the inflater field inherited from the parent; every view type gets the same row
        // layout.
        return new RecipeBinder.ViewHolder(ItemRecipeBinding.inflate(inflater, parent,
                false), null);
    }

}
