/*
 * Binds Find.Item entries into a multitype list, each row showing the item's image, loaded through
 * the shared Glide RequestManager, and its name. Every holder this binder creates sizes its image
 * from the same Find, using that Find's minimum width and ratio, so all rows of one binder get the
 * same size. The holder is created without data, and onBindViewHolder attaches the item through
 * setData. The click listener reads that item to report a click event carrying the item's scheme
 * and then to jump with SchemeJumpUtil.
 */
package com.telrono.caipudaquan.ui.binder.find;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.data.Find;
import com.telrono.caipudaquan.databinding.ItemFindTopicBinding;
import com.telrono.caipudaquan.init.UmengInitializer;
import com.telrono.caipudaquan.ui.SimpleItemBindingViewHolder;
import com.telrono.caipudaquan.utils.SchemeJumpUtil;
import com.telrono.caipudaquan.utils.ViewSizeLookup;
import com.telrono.core.toolbox.DensityUtil;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FindTopicItemViewBinder
        extends ItemViewBinder<Find.Item, FindTopicItemViewBinder.ViewHolder> {
    private final RequestManager manager;
    private Transformation<Bitmap> transformation[];
    private final Find find;

    public FindTopicItemViewBinder(Context context, Find find, RequestManager manager) {
        this.find = find;
        this.manager = manager;
        DensityUtil.dpToPx(context, 4.0F);
        // Built once in the constructor and reused for every load, so each row gets the same
        // center-crop transformation.
        transformation = new Transformation[]{
                new CenterCrop(context)
        };
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Find.Item item, @NonNull List<Object> payloads) {
        // This must run before anything else so the click listener reads the item now bound;
        // otherwise a recycled holder would jump to the item it showed before.
        holder.setData(item);
        manager.load(item.getImage())
                .asBitmap()
                .placeholder(R.drawable.default_loading)
                .transform(transformation)
                .into(holder.getBinding().image);
        holder.getBinding().text.setText(item.getName());
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The item is null here and arrives later through setData in onBindViewHolder.
        return new ViewHolder(ItemFindTopicBinding.inflate(inflater, parent, false), this.find, null);
    }

    static class ViewHolder extends SimpleItemBindingViewHolder<ItemFindTopicBinding, Find.Item> {
        public ViewHolder(@NotNull ItemFindTopicBinding binding, Find find, @Nullable Find.Item item) {
            super(binding, item);
            // A positive minimum width from the Find wins; otherwise a ratio above 1 (tall images)
            // gives 92 dp and anything else gives 120 dp, e.g. minWidth 0 with ratio 1.5 gives 92.
            int minWidth;
            if (find.getMinWidth() > 0) {
                minWidth = find.getMinWidth();
            } else if (find.getRatio() > 1) {
                minWidth = 92;
            } else {
                minWidth = 120;
            }
            int width = DensityUtil.dpToPx(itemView.getContext(), minWidth);
            // Height follows the ratio and is truncated by the cast, e.g. 120 dp at density 2
            // gives 240 px, and ratio 0.75 then gives 180 px.
            int height = (int) (width * find.getRatio());
            ViewSizeLookup.lookup(binding.image, width, height);
            binding.container.setOnClickListener(v -> {
                // The listener exists from construction, so a tap before the first bind finds no
                // data and does nothing.
                if (getData() == null) {
                    return;
                }
                UmengInitializer.onEvent(v.getContext(), "click", getData().getScheme());
                SchemeJumpUtil.jump(v.getContext(), getData());
            });
        }
    }
}
