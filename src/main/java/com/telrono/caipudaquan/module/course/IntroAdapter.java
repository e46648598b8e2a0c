/*
 * Single-row RecyclerView adapter that shows the course header: title, author, rating, cover, buy
 * count and the HTML description. It reads the current Course from the LiveData handed to
 * AbstractLiveAdapter, and its own observer turns course arrivals into insert or change notices
 * for position 0.
 */
package com.telrono.caipudaquan.module.course;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.bumptech.glide.RequestManager;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.adapters.AbstractLiveAdapter;
import com.telrono.caipudaquan.databinding.ItemCourseIntroBinding;
import com.telrono.caipudaquan.utils.SimpleBindingViewHolder;
import com.telrono.caipudaquan.ui.widgets.htmltextview.HtmlTagHandler;
import com.telrono.caipudaquan.ui.widgets.htmltextview.UrlImageGetter;
import com.telrono.core.toolbox.HtmlUtilsCompat;
import com.telrono.core.toolbox.SpanFactory;

public class IntroAdapter extends AbstractLiveAdapter<SimpleBindingViewHolder<ItemCourseIntroBinding>, Course> {

    private final RequestManager imageLoader;
    /**
     * Records whether row 0 has already been announced, so that later courses cause a change
     * notice rather than a second insert.
     */
    private boolean inserted;

    IntroAdapter(LifecycleOwner lifecycleOwner, RequestManager imageLoader, LiveData<Course> data) {
        super(data);
        this.imageLoader = imageLoader;
        // The first non-null course inserts the row at position 0; a later one (a reload) rebinds
        // it. Before that, binding shows nothing.
        data.observe(lifecycleOwner, course -> {
            if (null != course) {
                if (inserted) {
                    notifyItemChanged(0);
                } else {
                    inserted = true;
                    notifyItemInserted(0);
                }
            }
        });
    }

    @NonNull
    @Override
    public SimpleBindingViewHolder<ItemCourseIntroBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemCourseIntroBinding binding = ItemCourseIntroBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new SimpleBindingViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleBindingViewHolder<ItemCourseIntroBinding> holder, int position) {
        // The course comes from the shared LiveData rather than a list, so every bind shows the
        // latest value. With no course yet, the holder is left as it is.
        Course course = this.getData();
        if (null == course) {
            return;
        }
        holder.getBinding().titleText.setText(course.getTitle());
        // Two spaces and "著" follow the author name; a null author would show as the text "null".
        holder.getBinding().authorText.setText(course.getAuthor() + "  著");
        holder.getBinding().ratingBar.setRating(course.getRating());
        // Glide shows the tin_alpha colour while loading and the tin colour on error, and
        // center-crops the cover with a crossfade.
        imageLoader.load(course.getIconUrl())
                .crossFade()
                .error(R.color.tin)
                .centerCrop()
                .placeholder(R.color.tin_alpha)
                .into(holder.getBinding().iconImage);
        // The bought count and the " 人购买" suffix are built as one spanned text, with the
        // foreground colour 0xFFFBAF00 set between the two appends.
        SpanFactory spanFactory = new SpanFactory();
        spanFactory.append(course.getBoughtCount());
        spanFactory.setForegroundColor(0xFFFBAF00);
        spanFactory.append(" 人购买");
        holder.getBinding().boughtCountText.setText(spanFactory.create());
        // TextUtils.isEmpty covers both null and "", and in either case the description view is
        // hidden. Otherwise the HTML is rendered, with inline images loaded into contentText
        // through the same Glide request manager.
        if (!TextUtils.isEmpty(course.getDesc())) {
            holder.getBinding().contentText.setText(HtmlUtilsCompat.trimFromHtml(course.getDesc(),
                    new UrlImageGetter(holder.getBinding().contentText, imageLoader), new HtmlTagHandler()));
            holder.getBinding().contentText.setVisibility(View.VISIBLE);
        } else {
            holder.getBinding().contentText.setVisibility(View.GONE);
        }
    }
}
