/*
 * Lists a recipe's ingredients under one header row, reading the list from LiveData through
 * AbstractLiveAdapter. Row 0 is the header and row n shows ingredient n-1, name on the left and
 * consumption on the right. A one-shot observer announces every row the first time a non-empty
 * list arrives and then removes itself, so it does not announce later changes to the list.
 */
package com.telrono.caipudaquan.adapters.recipe.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.adapters.AbstractLiveAdapter;
import com.telrono.caipudaquan.data.Ingredient;
import com.telrono.caipudaquan.ui.SimpleViewHolder;

import java.util.List;

public class IngredientsAdapter extends AbstractLiveAdapter<RecyclerView.ViewHolder,
        List<Ingredient>> {

    /**
     * Only the header type and the left type are ever returned; VIEW_TYPE_RIGHT is not produced by
     * getItemViewType.
     */
    private static final int VIEW_TYPE_HINT = 0;
    private static final int VIEW_TYPE_LEFT = 1;
    private static final int VIEW_TYPE_RIGHT = 2;

    private final LayoutInflater inflater;

    public IngredientsAdapter(LayoutInflater inflater, @NonNull final LiveData<List<Ingredient>> data) {
        super(data);
        this.inflater = inflater;
        // Example: a first value with 4 ingredients inserts 5 rows at position 0 and detaches; a
        // null or empty value leaves the observer waiting.
        data.observeForever(new Observer<List<Ingredient>>() {
            @Override
            public void onChanged(@Nullable List<Ingredient> ingredients) {
                if (ingredients != null && !ingredients.isEmpty()) {
                    notifyItemRangeInserted(0, getItemCount());
                    data.removeObserver(this);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds the header only when data exists, so an empty or missing list shows no lone header.
        int count = super.getItemCount();
        return count > 0 ? count + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HINT : VIEW_TYPE_LEFT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's type goes through DelegateAdapter.viewTypeOf so it compares against this
        // adapter's own type values.
        if (DelegateAdapter.viewTypeOf(holder.getItemViewType()) == VIEW_TYPE_HINT) {
            ((TextView) holder.itemView).setText("用料");
        } else {
            IngredientViewHolder h = (IngredientViewHolder) holder;
            // Subtracts one for the header row; position 1 reads ingredient 0.
            Ingredient ingredient = getData().get(position - 1);
            h.leftText.setText(ingredient.getName());
            h.rightText.setText(ingredient.getConsumption());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_HINT) {
            holder = new SimpleViewHolder(inflater.inflate(R.layout.item_recipe_detail_hint, parent, false));
        } else {
            // Every row other than the header uses the two-column ingredient layout.
            holder = new IngredientViewHolder(inflater.inflate(R.layout.item_recipe_detail_ingredient, parent, false));
        }
        return holder;
    }


    /**
     * Keeps the two text views so binding does not look them up again.
     */
    private static class IngredientViewHolder extends RecyclerView.ViewHolder {

        private TextView leftText;
        private TextView rightText;

        IngredientViewHolder(View itemView) {
            super(itemView);
            leftText = itemView.findViewById(R.id.left_text);
            rightText = itemView.findViewById(R.id.right_text);
        }
    }

}
