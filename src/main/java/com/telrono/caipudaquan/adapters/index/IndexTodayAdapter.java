/*
 * Wraps a LiveData recipe list as one row that holds a horizontal RecyclerView, where each recipe
 * shows as an image with a title. The outer adapter and its InnerAdapter share the same LiveData,
 * and the row is built with the inner adapter's inflater. The outer count is 1 once the list has
 * items and 0 before that. On the first non-empty emission the row is announced and observing
 * stops. Tapping an image logs an event and jumps through the item itself, cast to SchemeJumper.
 */
package com.telrono.caipudaquan.adapters.index;

import android.graphics.Rect;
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
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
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

public class IndexTodayAdapter<E extends IRecipe> extends AbstractLiveAdapter<SimpleViewHolder, List<E>> {

    /**
     * One inner adapter instance, attached to whichever row holder is bound.
     */
    private InnerAdapter adapter;

    public IndexTodayAdapter(LayoutInflater inflater, RequestManager manager, @NonNull LiveData<List<E>> data) {
        super(data);
        adapter = new InnerAdapter<>(inflater, manager, data);
        data.observeForever(new Observer<List<E>>() {
            @Override
            public void onChanged(@Nullable List<E> todayList) {
                if (todayList != null && !todayList.isEmpty()) {
                    // By now the base count reflects the non-empty list, so the override below
                    // returns 1 and exactly one row is inserted.
                    notifyItemRangeInserted(0, getItemCount());
                    data.removeObserver(this);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Collapses the whole list into a single row: 8 recipes give 1, an empty or missing list
        // gives 0.
        return super.getItemCount() > 0 ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 每一个位置都是一个独立类型
        return position;
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        ((RecyclerView) holder.itemView).setAdapter(adapter);
    }

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleViewHolder holder = new SimpleViewHolder(
                adapter.inflater.inflate(R.layout.item_index_today, parent, false));
        RecyclerView itemView = (RecyclerView) holder.itemView;
        // 初始化设置
        LinearLayoutManager layoutManager = new LinearLayoutManager(parent.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Prefetch is off for this nested horizontal list.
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
                // The position is -1 for a view that has no adapter position, which then gets the
                // half gap on its left.
                int index = parent.getChildAdapterPosition(view);
                boolean first = index == 0;
                boolean last = index == itemCount - 1;
                // With padding at 20px, d is 10px. The first item gets 20 on its left and 10 on
                // its right, middle items get 10 on each side, and the last gets 10 and 20. This
                // makes gaps between items 20px and the outer margins 20px; a single item gets 20
                // on both sides.
                int d = padding >> 1;
                outRect.set(first ? padding : d, 0, last ? padding : d, 0);
            }
        });
        // 禁止动画
        RecyclerViewCompat.clearRecyclerViewSimpleItemChangeAnimator(itemView);
        return holder;
    }

    /**
     * Looks up the image and title views once, when the holder is created.
     */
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

        InnerAdapter(LayoutInflater inflater, RequestManager manager, @NonNull LiveData<List<E>> data) {
            super(data);
            this.inflater = inflater;
            this.manager = manager;
        }

        @Override
        public void onBindViewHolder(InnerViewHolder holder, int position) {
            E item = getData().get(position);

            holder.titleText.setText(item.getName());
            // The tin colour fills the image while the recipe picture loads.
            manager.load(item.getImage())
                    .placeholder(R.color.tin)
                    .into(holder.iconImage);
        }

        @Override
        public InnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            InnerViewHolder holder = new InnerViewHolder(inflater
                    .inflate(R.layout.item_index_image, parent, false));

            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time; the cast requires every list element to
                // implement SchemeJumper.
                Object item = getData().get(holder.getAdapterPosition());
                UmengInitializer.onEvent(v.getContext(), "today_item");
                SchemeJumpUtil.jump(v.getContext(), (SchemeJumper) item);
            });

            return holder;
        }
    }
}
