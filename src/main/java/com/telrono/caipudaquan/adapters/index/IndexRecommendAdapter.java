/*
 * Builds an ever-growing recipe list from batches that arrive on a source LiveData and binds each
 * recipe with RecipeBinder. The adapter's own data is a separate MutableLiveData. The public
 * constructor creates it empty, and the protected one lets a subclass supply it. Every non-empty
 * batch is appended to that list and announced as an insertion at the old end.
 */
package com.telrono.caipudaquan.adapters.index;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.RequestManager;
import com.telrono.caipudaquan.adapters.AbstractLiveAdapter;
import com.telrono.caipudaquan.data.IRecipe;
import com.telrono.caipudaquan.databinding.ItemRecipeBinding;
import com.telrono.caipudaquan.ui.binder.RecipeBinder;

import java.util.List;

public class IndexRecommendAdapter<E extends IRecipe> extends AbstractLiveAdapter<RecipeBinder.ViewHolder, List<E>> {
    protected final LayoutInflater inflater;
    private final RequestManager manager;

    public IndexRecommendAdapter(LayoutInflater inflater, RequestManager manager,
                                 @Nullable LiveData<List<E>> data) {
        this(inflater, manager, data, new MutableLiveData<List<E>>());
    }

    protected IndexRecommendAdapter(LayoutInflater inflater, RequestManager manager,
                                    @Nullable LiveData<List<E>> data,
                                    @NonNull MutableLiveData<List<E>> items) {
        super(items);
        if (data != null) {
            data.observeForever(list -> {
                if (list != null && !list.isEmpty()) {
                    // The count is read before the list changes, so the insertion starts at the
                    // old end; with 10 items shown and a batch of 5, positions 10 to 14 are
                    // reported.
                    int before = getItemCount();
                    List<E> items1 = items.getValue();
                    if (items1 == null) {
                        // The first batch's list object becomes the stored value, and later
                        // batches are appended into that same object in place without another
                        // setValue.
                        items.setValue(list);
                    } else {
                        items1.addAll(list);
                    }
                    notifyItemRangeInserted(before, list.size());
                }
            });
        }

        this.inflater = inflater;
        this.manager = manager;
    }

    /**
     * Left empty on purpose: the payload overload below is the one RecyclerView calls, and it does
     * all the binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecipeBinder.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull RecipeBinder.ViewHolder holder, int position, List<Object> payloads) {
        E item = getData().get(position);
        holder.bind(manager, item, payloads, true);
    }

    @Override
    @NonNull
    public RecipeBinder.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecipeBinder.ViewHolder(
                ItemRecipeBinding.inflate(inflater, parent, false), null);
    }
}
