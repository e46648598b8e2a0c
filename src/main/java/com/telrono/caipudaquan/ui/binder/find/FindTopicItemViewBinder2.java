/*
 * Binds items of the nested Item interface into a multitype list, each row showing an icon, a
 * title, a description and a hint built from the item's count. The icon is loaded through the
 * shared RequestManager with a FullScreenBitmapTransformation that is built once and used for
 * every row. The holder is created without data, and onBindViewHolder attaches the item through
 * setData. The click listener reads that item to report a click named after the item and to jump
 * with SchemeJumpUtil.
 */
package com.telrono.caipudaquan.ui.binder.find;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.synenor.glide.transformation.FullScreenBitmapTransformation;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.databinding.ItemFindTopic2Binding;
import com.telrono.caipudaquan.init.UmengInitializer;
import com.telrono.caipudaquan.ui.SchemeJumper;
import com.telrono.caipudaquan.ui.SimpleItemBindingViewHolder;
import com.telrono.caipudaquan.utils.Num2NumUtils;
import com.telrono.caipudaquan.utils.SchemeJumpUtil;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FindTopicItemViewBinder2 extends ItemViewBinder<FindTopicItemViewBinder2.Item, FindTopicItemViewBinder2.ViewHolder> {
    private final RequestManager manager;
    private Transformation<Bitmap> transformation[];

    public FindTopicItemViewBinder2(Context context, RequestManager manager) {
        this.manager = manager;
        transformation = new Transformation[]{
                new FullScreenBitmapTransformation(context)
        };
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Item item, @NonNull List<Object> payloads) {
        // Set first so the root click listener acts on the item currently shown, not on one left
        // over from recycling.
        holder.setData(item);
        manager.load(item.getImage())
                .asBitmap()
                .placeholder(R.drawable.default_loading)
                .transform(transformation)
                .into(holder.getBinding().iconImage);
        holder.getBinding().titleText.setText(item.getName());
        holder.getBinding().descText.setText(item.getDesc());
        // The count is turned into text by Num2NumUtils.toCN before being placed inside the fixed
        // wording of the hint.
        holder.getBinding().hintText.setText("共 " + Num2NumUtils.toCN(item.count()) + " 道菜");
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // No item yet; the holder only receives data once onBindViewHolder calls setData.
        return new ViewHolder(ItemFindTopic2Binding.inflate(inflater, parent, false), null);
    }

    static class ViewHolder extends SimpleItemBindingViewHolder<ItemFindTopic2Binding, Item> {
        public ViewHolder(@NotNull ItemFindTopic2Binding binding, @Nullable Item item) {
            super(binding, item);
            binding.getRoot().setOnClickListener(v -> {
                Item data = getData();
                // Guards taps that happen before any item has been bound.
                if (data == null) {
                    return;
                }
                // Unlike the Find.Item binder, the event label here is the item's name rather than
                // its scheme.
                UmengInitializer.onEvent(v.getContext(), "click", data.getName());
                SchemeJumpUtil.jump(v.getContext(), data);
            });
        }
    }

    /**
     * Extends SchemeJumper so a bound item can be handed straight to SchemeJumpUtil.jump; any type
     * implementing these four getters can be shown by this binder.
     */
    public interface Item extends SchemeJumper {
        String getName();

        String getImage();

        int count();

        String getDesc();
    }
}
