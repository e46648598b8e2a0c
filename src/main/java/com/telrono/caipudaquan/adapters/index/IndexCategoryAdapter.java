/*
 * Shows a LiveData list of recipe categories as text cells with an image, and opens a category
 * through a scheme jump when a cell is tapped. The constructor watches the LiveData until the
 * first non-empty list arrives. It then reports every row as inserted and stops watching. Each
 * bind stores the category on its holder, so the click listener, which is made once per holder,
 * always acts on the item currently shown.
 */
package com.telrono.caipudaquan.adapters.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.recipe.RecipeListActivity;
import com.telrono.caipudaquan.adapters.AbstractLiveAdapter;
import com.telrono.caipudaquan.data.IRecipe;
import com.telrono.caipudaquan.init.UmengInitializer;
import com.telrono.caipudaquan.ui.SchemeJumper;
import com.telrono.caipudaquan.ui.compat.glide.GlideDrawableCompoundDrawableTarget;
import com.telrono.caipudaquan.utils.SchemeJumpUtil;
import com.telrono.core.toolbox.DensityUtil;

import java.util.List;

public class IndexCategoryAdapter extends AbstractLiveAdapter<IndexCategoryAdapter.ViewHolder, List<? extends IRecipe>> {
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on every bind and null until the first one, so a tap on a holder that has not been
         * bound yet is ignored.
         */
        IRecipe data;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private final LayoutInflater inflater;
    private final RequestManager manager;
    private int height;

    public IndexCategoryAdapter(Context context, LayoutInflater inflater, RequestManager manager,
                                @NonNull LiveData<List<? extends IRecipe>> data) {
        super(data);
        this.inflater = inflater;
        this.manager = manager;
        // 25dp converted to pixels once, then passed with every image load into the
        // compound-drawable target.
        this.height = DensityUtil.dpToPx(context, 25);
        data.observeForever(new Observer<List<? extends IRecipe>>() {
            @Override
            public void onChanged(@Nullable List<? extends IRecipe> iRecipes) {
                // Only the first non-empty emission counts: it announces the whole list as
                // inserted from position 0 and removes this observer, so this observer announces
                // no later emission.
                if (iRecipes != null && !iRecipes.isEmpty()) {
                    notifyItemRangeInserted(0, iRecipes.size());
                    data.removeObserver(this);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TextView itemView = (TextView) holder.itemView;
        IRecipe category = getData().get(position);
        holder.data = category;
        itemView.setText(category.getName());
        manager.load(category.getImage())
                .dontAnimate()
                .into(new GlideDrawableCompoundDrawableTarget(itemView,
                        1, null, height));
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_index_category, parent, false));
        // The listener reads holder.data at tap time rather than capturing a category, because the
        // holder is rebound to other positions as it is recycled.
        holder.itemView.setOnClickListener(v -> {
            final IRecipe data = holder.data;
            if (data == null) {
                return;
            }

            UmengInitializer.onEvent(v.getContext(), "index_category", data.getName());
            // The jumper gives SchemeJumpUtil the category's scheme and, as its default jump, a
            // RecipeListActivity opened with the category id and name.
            SchemeJumpUtil.jump(v.getContext(), new SchemeJumper() {
                @Override
                public boolean defaultJump(Context context) {
                    return RecipeListActivity.open(context, data.getId(), data.getName());
                }

                @Override
                public String getScheme() {
                    return data.getScheme();
                }
            });
        });
        return holder;
    }
}
