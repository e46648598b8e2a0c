/*
 * Reuses RecipeBinder's layout, holder and Glide manager; its bind override passes the payloads
 * and onlyDesc=true, so rows are drawn the same way as RecipeBinder's.
 */
package com.telrono.caipudaquan.ui.binder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;
import com.telrono.caipudaquan.data.IRecipe;

import java.util.List;

public class RecipeListBinder extends RecipeBinder {


    public RecipeListBinder(Context context, RequestManager manager) {
        super(context, manager);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull IRecipe item, @NonNull List<Object> payloads) {
        holder.bind(manager, item, payloads, true);
    }


}
