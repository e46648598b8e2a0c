/*
 * Wraps a LiveData topic list as one row that holds a horizontal RecyclerView of image cards,
 * sharing the LiveData between the outer adapter and its InnerAdapter. The outer count is 1 once
 * the list has items, and the row is announced on the first non-empty emission, after which
 * observing stops. Each card's image is loaded through a full-screen bitmap transformation. Its
 * caption is written only when that load succeeds: the name, then a newline and the description.
 * Tapping a card logs an event and jumps through the item cast to SchemeJumper.
 */
package com.telrono.caipudaquan.adapters.index;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.synenor.glide.transformation.FullScreenBitmapTransformation;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.adapters.AbstractLiveAdapter;
import com.telrono.caipudaquan.data.IRecipe;
import com.telrono.caipudaquan.init.UmengInitializer;
import com.telrono.caipudaquan.ui.SchemeJumper;
import com.telrono.caipudaquan.ui.SimpleViewHolder;
import com.telrono.caipudaquan.ui.compat.recyclerview.RecyclerViewCompat;
import com.telrono.caipudaquan.utils.SchemeJumpUtil;
import com.telrono.core.toolbox.DensityUtil;

import java.util.List;

public class IndexTopicAdapter<E extends IRecipe> extends AbstractLiveAdapter<SimpleViewHolder, List<E>> {

    /**
     * A single typed inner adapter, shared by every row holder that gets bound.
     */
    private InnerAdapter<E> adapter;

    public IndexTopicAdapter(LayoutInflater inflater, RequestManager manager, @NonNull LiveData<List<E>> topicList) {
        super(topicList);
        adapter = new InnerAdapter<>(inflater, manager, topicList);
        topicList.observeForever(new Observer<List<E>>() {
            @Override
            public void onChanged(@Nullable List<E> todayList) {
                if (todayList != null && !todayList.isEmpty()) {
                    // getItemCount is now 1, because the base count reflects the non-empty list,
                    // so one row is inserted.
                    notifyItemRangeInserted(0, getItemCount());
                    topicList.removeObserver(this);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Any non-empty list is shown as one row, for example 6 topics give 1; none gives 0.
        return super.getItemCount() > 0 ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 每一个位置都是一个独立类型
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleViewHolder holder, int position) {
        ((RecyclerView) holder.itemView).setAdapter(adapter);
    }

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SimpleViewHolder holder = new SimpleViewHolder(adapter.inflater
                .inflate(R.layout.item_index_today, parent, false));

        RecyclerView itemView = (RecyclerView) holder.itemView;

        // 初始化设置
        LinearLayoutManager layoutManager = new LinearLayoutManager(parent.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Prefetch is off for the nested horizontal list.
        layoutManager.setItemPrefetchEnabled(false);
        itemView.setLayoutManager(layoutManager);
        // 禁止嵌套滚动
        itemView.setNestedScrollingEnabled(false);
        // 附加滑动整条
        new GravitySnapHelper(Gravity.START).attachToRecyclerView(itemView);
        // 添加边距
        int padding = DensityUtil.dpToPx(parent.getContext(), 10);
        itemView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemCount = parent.getAdapter().getItemCount();
                int index = parent.getChildAdapterPosition(view);
                boolean first = index == 0;
                boolean last = index == itemCount - 1;
                // Half the padding goes on inner edges and the full padding on the outer ends.
                // With padding at 20px that is 20|10 for the first card, 10|10 in the middle and
                // 10|20 for the last, so adjacent cards sit 20px apart.
                int d = padding >> 1;
                outRect.set(first ? padding : d, 0, last ? padding : d, 0);
            }
        });
        // 禁止动画
        RecyclerViewCompat.clearRecyclerViewSimpleItemChangeAnimator(itemView);
        return holder;
    }

    private static class InnerViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView titleText;

        InnerViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.icon_image);
            titleText = itemView.findViewById(R.id.title_text);
        }
    }

    private static class InnerAdapter<E extends IRecipe> extends AbstractLiveAdapter<InnerViewHolder, List<E>> {

        private final RequestManager manager;
        private final LayoutInflater inflater;
        /**
         * A one-element array, built once from the inflater's context and reused by every image
         * load.
         */
        private Transformation<Bitmap>[] transformation;

        InnerAdapter(LayoutInflater inflater, RequestManager manager, @NonNull LiveData<List<E>> data) {
            super(data);
            this.inflater = inflater;
            this.manager = manager;
            Context context = inflater.getContext();
            // The generic array is created unchecked, as Java cannot create an array of
            // Transformation<Bitmap> directly.
            transformation = new Transformation[]{
                    new FullScreenBitmapTransformation(context)
            };
        }

        @Override
        public void onBindViewHolder(@NonNull InnerViewHolder holder, int position) {
            E item = getData().get(position);

            // The placeholder shows while loading; the listener fills the caption from this item
            // once the image is ready.
            manager.load(item.getImage())
                    .placeholder(R.color.tin)
                    .bitmapTransform(transformation)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e,
                                                   String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide, and the caption is
                            // not touched on failure.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource,
                                                       String model, Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache, boolean isFirstResource) {
                            // The caption joins the non-empty parts: name "A" and desc "B" give
                            // "A\nB"; an empty name with desc "B" gives "\nB"; both empty give an
                            // empty caption.
                            StringBuilder builder = new StringBuilder();
                            if (!TextUtils.isEmpty(item.getName())) {
                                builder.append(item.getName());
                            }
                            if (!TextUtils.isEmpty(item.getDesc())) {
                                builder.append("\n");
                                builder.append(item.getDesc());
                            }
                            holder.titleText.setText(builder);
                            // Returning false lets Glide still put the loaded drawable into
                            // iconImage.
                            return false;
                        }
                    })
                    .into(holder.iconImage);
        }

        @NonNull
        @Override
        public InnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            InnerViewHolder holder = new InnerViewHolder(inflater.inflate(
                    R.layout.item_index_topic, parent, false));

            holder.itemView.setOnClickListener(v -> {
                // The item is looked up by its position at tap time and must implement
                // SchemeJumper for the cast to succeed.
                Object item = getData().get(holder.getAdapterPosition());
                UmengInitializer.onEvent(v.getContext(), "topic_item");
                SchemeJumpUtil.jump(v.getContext(), (SchemeJumper) item);
            });

            return holder;
        }
    }
}
