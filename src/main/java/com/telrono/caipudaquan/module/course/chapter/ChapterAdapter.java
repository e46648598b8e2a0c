/*
 * Lists Chapter items in ItemCourseBinding rows with icon and title. Taps are reported by setting
 * the tapped Chapter on a MutableLiveData, which callers reach through observe or
 * getOnClickListenerLive. With showLoadMore set, a non-empty list gets one extra trailing row of
 * view type 1 that carries no chapter. The chapter list belongs to the adapter and is filled
 * through getData.
 */
package com.telrono.caipudaquan.module.course.chapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.databinding.ItemCourseBinding;
import com.telrono.caipudaquan.ui.SimpleItemBindingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter<SimpleItemBindingViewHolder<ItemCourseBinding, Chapter>> {
    private final List<Chapter> data;
    @Nullable
    private final MutableLiveData<Chapter> clickLive;

    private final RequestManager imageLoader;

    /**
     * Fixed at construction; when true, the extra trailing row is added after a non-empty list.
     */
    private final boolean showLoadMore;

    public ChapterAdapter(Context context, RequestManager imageLoader) {
        this(context, imageLoader, new MutableLiveData<>());
    }

    /**
     * Passing null for clickLive leaves every row without a click listener, and
     * getOnClickListenerLive then returns null.
     */
    public ChapterAdapter(Context context, RequestManager imageLoader, @Nullable MutableLiveData<Chapter> clickLive) {
        this(context, imageLoader, clickLive, false);
    }

    public ChapterAdapter(Context context, RequestManager imageLoader, @Nullable MutableLiveData<Chapter> clickLive, boolean showLoadMore) {
        this.imageLoader = imageLoader;
        this.showLoadMore = showLoadMore;
        this.data = new ArrayList<>();
        this.clickLive = clickLive;
    }

    public List<Chapter> getData() {
        return data;
    }

    /**
     * Counts one extra row only when showLoadMore is set and the list is non-empty. So 3 chapters
     * give 4 rows and an empty list gives 0, and the extra row never shows alone.
     */
    @Override
    public int getItemCount() {
        int size = data == null ? 0 : data.size();
        if (showLoadMore && size > 0)
            size += 1;
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        List<Chapter> data = getData();
        // Positions inside the list are type 0. With showLoadMore, position 3 of a 3-item list is
        // the extra row, type 1.
        if (!showLoadMore || data.size() > position) {
            return 0;
        }
        return 1;
    }

    public LiveData<Chapter> getOnClickListenerLive() {
        return clickLive;
    }

    public void observe(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<Chapter> observer) {
        clickLive.observe(lifecycleOwner, observer);
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleItemBindingViewHolder<ItemCourseBinding, Chapter> holder, int position) {
        List<Chapter> data = getData();
        // For the extra row the holder gets null data and its views are not touched.
        Chapter homeDiscover = !showLoadMore || data.size() > position ? getData().get(position) : null;
        holder.setData(homeDiscover);
        if (homeDiscover != null) {
            imageLoader.load(homeDiscover.getIconUrl())
                    .crossFade()
                    .placeholder(R.color.tin_alpha)
                    .error(R.color.tin_alpha)
                    .centerCrop()
                    .into(holder.getBinding().iconImage);
            holder.getBinding().titleText.setText(homeDiscover.getTitle());
        }
    }

    @NonNull
    @Override
    public SimpleItemBindingViewHolder<ItemCourseBinding, Chapter> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemCourseBinding binding = ItemCourseBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        SimpleItemBindingViewHolder<ItemCourseBinding, Chapter> holder = new SimpleItemBindingViewHolder<>(binding, null);
        if (clickLive != null) {
            // The chapter is read from the holder at click time, so it follows recycling, and a
            // tap on the extra row posts null.
            binding.getRoot().setOnClickListener(v -> clickLive.setValue(holder.getData()));
        }
        return holder;
    }
}
