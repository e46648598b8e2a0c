/*
 * Shows a list of Course items in a RecyclerView, one ItemCourseBinding row each. Each row loads
 * its icon through the RequestManager passed in and sets its title. The rows come from the
 * adapter's own list, which outside code fills through getData. Tapping a row passes that row's
 * current Course to SchemeJumpUtil.jump.
 */
package com.telrono.caipudaquan.module.course.bought;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.databinding.ItemCourseBinding;
import com.telrono.caipudaquan.module.course.Course;
import com.telrono.caipudaquan.ui.SimpleItemBindingViewHolder;
import com.telrono.caipudaquan.utils.SchemeJumpUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<SimpleItemBindingViewHolder<ItemCourseBinding, Course>> {
    private final List<Course> data;
    private final RequestManager imageLoader;

    public CourseAdapter(RequestManager imageLoader) {
        this.imageLoader = imageLoader;
        this.data = new ArrayList<>();
    }

    /**
     * Returns the backing list itself, so whoever changes it must also notify the adapter for the
     * rows to update.
     */
    public List<Course> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleItemBindingViewHolder<ItemCourseBinding, Course> holder, int position) {
        Course course = getData().get(position);
        holder.setData(course);
        // A null entry is still stored on the holder, but the icon and title are then left as they
        // were.
        if (course != null) {
            imageLoader.load(course.getIconUrl())
                    .crossFade()
                    .placeholder(R.color.tin_alpha)
                    .error(R.color.tin_alpha)
                    .centerCrop()
                    .into(holder.getBinding().iconImage);
            holder.getBinding().titleText.setText(course.getTitle());
        }
    }

    @NonNull
    @Override
    public SimpleItemBindingViewHolder<ItemCourseBinding, Course> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemCourseBinding binding = ItemCourseBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        SimpleItemBindingViewHolder<ItemCourseBinding, Course> holder = new SimpleItemBindingViewHolder<>(binding, null);
        // The listener reads the holder's data at click time, so a recycled holder jumps to the
        // Course bound last, not to the one present when the row was created.
        binding.getRoot().setOnClickListener(v -> SchemeJumpUtil.jump(v.getContext(), holder.getData()));
        return holder;
    }
}
