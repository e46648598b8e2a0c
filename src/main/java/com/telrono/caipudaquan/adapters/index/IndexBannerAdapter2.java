/*
 * Keeps the base carousel's data flow and timer but builds each holder around its own pager
 * adapter, whose pages are inflated item_banner2 layouts showing the recipe image, its name and a
 * count line from getReadNum(). The holder adopts that adapter's list, so the base
 * onBindViewHolder fills the list the pages read. The page count equals the list size, so swiping
 * stops at the ends: the base bind starts at size >> 1 (page 2 for 5 recipes), and the timer wraps
 * from the last page to the first.
 */
package com.telrono.caipudaquan.adapters.index;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.synenor.glide.transformation.FullScreenBitmapTransformation;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.data.IRecipe;
import com.telrono.core.toolbox.SafeStack;

import java.util.ArrayList;
import java.util.List;

public class IndexBannerAdapter2<E extends IRecipe> extends IndexBannerAdapter<E> {

    public IndexBannerAdapter2(@NonNull LayoutInflater inflater, @NonNull RequestManager manager, @NonNull LiveData<List<E>> data) {
        super(inflater, manager, data);
    }

    public IndexBannerAdapter2(@NonNull LayoutInflater inflater, @NonNull RequestManager manager, @NonNull LiveData<List<E>> data, boolean runningAble) {
        super(inflater, manager, data, runningAble);
    }

    public IndexBannerAdapter2(@NonNull LayoutInflater inflater, @NonNull RequestManager manager, @NonNull LiveData<List<E>> data, boolean runningAble, int itemViewHeight) {
        super(inflater, manager, data, runningAble, itemViewHeight);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_index_banner, parent, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = itemViewHeight;
        }
        // Built per holder, so each pager gets its own transformation instance.
        Transformation<Bitmap>[] transformations = new Transformation[]{
                new FullScreenBitmapTransformation(parent.getContext())
        };
        BannerPagerAdapter adapter = new BannerPagerAdapter(manager, transformations);
        BannerViewHolder holder = new BannerViewHolder(view, manager, runningAble, adapter, adapter.list);
        // Assigned after construction because the holder needs the adapter first; it must be set
        // before the pager creates any page, since only new pages copy the listener.
        adapter.listener = holder;
        return holder;
    }

    /**
     * Inner rather than static so it can inflate page layouts with the outer adapter's inflater.
     * getItemPosition is not overridden, so Glide's default POSITION_UNCHANGED applies and pages
     * already created keep their content across notifyDataSetChanged.
     */
    class BannerPagerAdapter extends PagerAdapter {

        private final List<IRecipe> list = new ArrayList<>();
        /**
         * Recycled page holders, pushed on destroy and popped on instantiate.
         */
        SafeStack<ViewHolder> caches;
        private final RequestManager manager;
        public View.OnClickListener listener;
        private Transformation<Bitmap>[] transformation;

        private BannerPagerAdapter(RequestManager manager, Transformation<Bitmap>[] transformation) {
            caches = new SafeStack<>();
            this.manager = manager;
            this.transformation = transformation;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ViewHolder holder = (ViewHolder) object;
            container.removeView(holder.itemView);
            caches.push(holder);
        }

        /**
         * Since the count equals the list size, positions are always below it and the modulo never
         * wraps here.
         */
        public IRecipe get(int position) {
            return list.get(position % list.size());
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @NonNull
        @Override
        public ViewHolder instantiateItem(@NonNull ViewGroup container, int position) {
            IRecipe item = get(position);
            // A null pop means nothing is cached; only newly inflated pages get the click
            // listener, which reused ones already carry.
            ViewHolder holder = caches.pop();
            if (holder == null) {
                holder = new ViewHolder(inflater.inflate(R.layout.item_banner2, container, false));
                holder.itemView.setOnClickListener(listener);
            }
            container.addView(holder.itemView, new ViewPager.LayoutParams());
            // Both the placeholder and the error fallback use the tin colour, so a failed load
            // leaves a flat colour rather than a blank page.
            manager.load(item.getImage())
                    .placeholder(R.color.tin)
                    .error(R.color.tin)
                    .bitmapTransform(transformation).into(holder.iconImage);
            holder.titleText.setText(item.getName());
            // The count line is built from getReadNum() at every instantiation, so reused holders
            // always show the current recipe.
            holder.subTitleText.setText("共有" + item.getReadNum() + "道菜");
            return holder;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the holder as the page key, so the page view is matched
            // against the holder's itemView; the plain equality covers any other key.
            if (o instanceof ViewHolder) {
                return view == ((ViewHolder) o).itemView;
            }
            return view == o;
        }
    }

    /**
     * Plain view cache for one pager page, unrelated to RecyclerView's ViewHolder.
     */
    static class ViewHolder {
        TextView titleText, subTitleText;
        ImageView iconImage;
        View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            iconImage = itemView.findViewById(R.id.icon_image);
            titleText = itemView.findViewById(R.id.title_text);
            subTitleText = itemView.findViewById(R.id.sub_title_text);
        }
    }
}
