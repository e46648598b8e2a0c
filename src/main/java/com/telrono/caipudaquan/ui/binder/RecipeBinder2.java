/*
 * Binds IRecipe items into item_recipe2 rows with the same steps as RecipeBinder, using its own
 * data-binding holder. The binder passes onlyDesc=false, so the description shows the ingredients
 * when present and falls back to desc. The image request loads the recipe image directly, and a
 * click tries a scheme jump before falling back to the recipe detail screen.
 */
package com.telrono.caipudaquan.ui.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.recipe.RecipeDetailActivity;
import com.telrono.caipudaquan.data.IRecipe;
import com.telrono.caipudaquan.databinding.ItemRecipe2Binding;
import com.telrono.caipudaquan.ui.SimpleItemBindingViewHolder;
import com.telrono.caipudaquan.utils.SchemeJumpUtil;
import com.telrono.core.toolbox.Compat;
import com.telrono.core.toolbox.HtmlUtilsCompat;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RecipeBinder2 extends ItemViewBinder<IRecipe, RecipeBinder2.ViewHolder> {
    /**
     * Protected so subclasses can pass the same Glide manager into the holder's bind.
     */
    protected final RequestManager manager;

    public RecipeBinder2(Context context, RequestManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull IRecipe item, @NonNull List<Object> payloads) {
        // With false, the description prefers ingredients over desc and is written with plain
        // setText instead of Compat.setTextAutoGone.
        holder.bind(manager, item, payloads, false);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ItemRecipe2Binding binding = ItemRecipe2Binding.inflate(inflater, parent, false);
        // The holder starts without data; each bind calls setData, so a click acts on the recipe
        // bound last.
        return new ViewHolder(binding, null);
    }

    public static class ViewHolder extends SimpleItemBindingViewHolder<ItemRecipe2Binding, IRecipe>
            implements View.OnClickListener {

        public ViewHolder(@NotNull ItemRecipe2Binding binding, @Nullable IRecipe data) {
            super(binding, data);
            // The holder is its own click listener, registered once when it is created, not on
            // every bind.
            binding.getRoot().setOnClickListener(this);
        }

        public void bind(RequestManager manager, @NonNull IRecipe item, @NonNull List<Object> payloads, boolean onlyDesc) {
            setData(item);
            // A non-empty payload list marks a partial update: only the favourites count is
            // rewritten and the other fields keep their values.
            if (payloads.isEmpty()) {
                getBinding().titleText.setText(item.getName());//标题
                // The read count is joined with a fixed suffix, so 35 shows as "35人做过".
                getBinding().readText.setText(item.getReadNum() + "人做过");//阅读人数
                // The centre-cropped default_loading drawable is requested as a thumbnail and
                // shown until the recipe image arrives.
                manager.load(item.getImage())
                        .thumbnail(manager.load(R.drawable.default_loading).centerCrop())
                        .centerCrop()
                        .into(getBinding().iconImage);
                //描述：onlyDesc时采用desc，否则优先采用ingredient，为空则采用desc
                if (onlyDesc) {
                    Compat.setTextAutoGone(getBinding().descText, HtmlUtilsCompat.trimFromHtml(item.getDesc()));
                } else {
                    // TextUtils.isEmpty treats both null and "" as missing, so either value for
                    // the ingredient falls back to desc.
                    getBinding().descText.setText(HtmlUtilsCompat.trimFromHtml(TextUtils.isEmpty(item.getIngredient()) ? item.getDesc() : item.getIngredient()));
                }
            }
            //收藏人数
            getBinding().collectText.setText(String.valueOf(item.getFavorites()));
        }

        @Override
        public void onClick(View v) {
            // If no scheme jump handles the recipe, the detail screen opens with its id and
            // description.
            if (!SchemeJumpUtil.jump(v.getContext(), getData())) {
                RecipeDetailActivity.open(v.getContext(),getData().getId(), getData().getDesc());
            }
        }
    }
}
