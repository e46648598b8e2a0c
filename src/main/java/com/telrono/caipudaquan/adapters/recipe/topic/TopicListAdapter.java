/*
 * Shows a list of IRecipe items as rows, each with an image loaded through Glide and the item's
 * name as its title. The constructor decides once whether images are transformed: only when a
 * Context is given does every image go through full-screen scaling and then a dark mask, and
 * without one they load plain. onCreateViewHolder inflates the row binding and onBindViewHolder
 * fills it from getItem(position). A tap on a row hands the holder's item to SchemeJumpUtil to
 * open it.
 */
package com.telrono.caipudaquan.adapters.recipe.topic;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.synenor.glide.transformation.FullScreenBitmapTransformation;
import com.synenor.glide.transformation.MaskTransformation;
import com.synenor.recycleviewadapter.BaseLayoutInflaterRecycleViewAdapter;
import com.synenor.recycleviewadapter.BaseRecycleViewAdapter;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.data.IRecipe;
import com.telrono.caipudaquan.databinding.ItemTopicListBinding;
import com.telrono.caipudaquan.utils.SchemeJumpUtil;

import java.util.List;

public class TopicListAdapter<E extends IRecipe> extends BaseLayoutInflaterRecycleViewAdapter<TopicListAdapter.ViewHolder<E>, E> {

    /**
     * Either null or a two-entry chain applied in order, full-screen scaling first and the mask
     * second; null means images load untransformed.
     */
    private final BitmapTransformation[] transformation;

    private final RequestManager imageLoader;

    public TopicListAdapter(RequestManager imageLoader) {
        // With no Context there is nothing to build the transformations from, so this constructor
        // always yields plain images.
        this(null, imageLoader);
    }

    public TopicListAdapter(@Nullable Context context, RequestManager imageLoader) {
        this.imageLoader = imageLoader;
        if (context != null) {
            // The mask alpha is 255 * 35 / 100, which integer division makes 89, so black covers
            // about 35% of each image.
            transformation = new BitmapTransformation[]{new FullScreenBitmapTransformation(context), new MaskTransformation(context, 0f, 0f, Color.argb(255 * 35 / 100, 0, 0, 0))};
        } else {
            transformation = null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TopicListAdapter.ViewHolder<E> holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        E object = getItem(position);
        // A new Glide request is made on every bind, showing the tin colour resource until the
        // item's image URL has loaded.
        DrawableRequestBuilder<String> builder = imageLoader.load(object.getImage())
                .placeholder(R.color.tin);
        if (transformation != null) {
            builder.bitmapTransform(transformation);
        }
        builder.into(holder.binding.iconImage);
        holder.binding.titleText.setText(object.getName());
    }

    @NonNull
    @Override
    public TopicListAdapter.ViewHolder<E> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemTopicListBinding binding = ItemTopicListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TopicListAdapter.ViewHolder<>(binding);
    }

    static class ViewHolder<E> extends BaseRecycleViewAdapter.ViewHolder<E> implements View.OnClickListener {

        final ItemTopicListBinding binding;

        public ViewHolder(ItemTopicListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The whole row is the click target, and this holder is its listener, so onClick can
            // read the item bound to it.
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the item the base holder currently holds, so the jump follows whichever
            // position was bound last.
            SchemeJumpUtil.jump(v.getContext(), getItem());
        }
    }
}
