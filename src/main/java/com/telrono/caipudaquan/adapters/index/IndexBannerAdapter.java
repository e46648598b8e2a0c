/*
 * Turns a LiveData list of recipes into a RecyclerView section of at most one row, a ViewPager
 * carousel with a SmartTabLayout indicator. The constructor adds a one-shot forever observer that
 * inserts the row when the first non-empty list arrives and then unregisters itself. On bind, the
 * holder's page list is refilled from getData(), the pager adapter is notified, and the pager
 * starts at half its page count. SimplePageAdapter reports 10000 pages and maps each position to a
 * recipe modulo the list size, while the indicator folds the pager position the same way. When
 * runningAble is set, attaching starts a WeakHandler timer that advances one page per interval,
 * detaching stops it, and each page selection restarts it.
 */
package com.telrono.caipudaquan.adapters.index;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.synenor.glide.transformation.FullScreenBitmapTransformation;
import com.synenor.widgets.smarttablayout.SmartTabLayout;
import com.synenor.widgets.smarttablayout.SmartViewPagerAdapter;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.adapters.AbstractLiveAdapter;
import com.telrono.caipudaquan.data.IRecipe;
import com.telrono.caipudaquan.init.UmengInitializer;
import com.telrono.caipudaquan.utils.SchemeJumpUtil;
import com.telrono.core.toolbox.DensityUtil;
import com.telrono.core.toolbox.SafeStack;
import com.telrono.core.toolbox.WeakHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部轮播
 *
 * @param <E> 轮播数据必须绑定{@link IRecipe}
 */
public class IndexBannerAdapter<E extends IRecipe> extends AbstractLiveAdapter<RecyclerView.ViewHolder, List<E>> {

    /**
     * Delay in milliseconds between automatic slides (5000 ms = 5 s), counted again from every
     * page selection.
     */
    private static final int SLIDE_INTERVAL = 5000;

    private static final int WHAT_PLAY_REPEAT = 0;

    protected final LayoutInflater inflater;

    protected final RequestManager manager;

    /**
     * When false, the carousel never auto-advances: the attach and detach hooks skip the timer,
     * and holders don't register their page listener.
     */
    final boolean runningAble;
    /**
     * item view高度
     */
    final int itemViewHeight;

    /**
     * Defaults to auto-advancing.
     */
    public IndexBannerAdapter(@NonNull LayoutInflater inflater,
                              @NonNull RequestManager manager,
                              @NonNull LiveData<List<E>> data) {
        this(inflater, manager, data, true);
    }

    public IndexBannerAdapter(@NonNull LayoutInflater inflater,
                              @NonNull RequestManager manager,
                              @NonNull LiveData<List<E>> data,
                              boolean runningAble) {
        // Default row height is 180 dp converted to pixels for the current display density.
        this(inflater, manager, data, runningAble, DensityUtil.dpToPx(inflater.getContext(), 180.0F));
    }

    public IndexBannerAdapter(@NonNull LayoutInflater inflater,
                              @NonNull RequestManager manager,
                              @NonNull LiveData<List<E>> data,
                              boolean runningAble, int itemViewHeight) {
        super(data);
        this.inflater = inflater;
        this.manager = manager;
        this.runningAble = runningAble;
        this.itemViewHeight = itemViewHeight;
        // observeForever is not tied to a lifecycle, so the observer removes itself after the
        // first non-empty list; that single insert at position 0 matches getItemCount switching
        // from 0 to 1, and later emissions insert nothing.
        data.observeForever(new Observer<List<E>>() {
            @Override
            public void onChanged(@Nullable List<E> es) {
                if (es != null && !es.isEmpty()) {
                    notifyItemRangeInserted(0, 1);
                    data.removeObserver(this);
                }
            }
        });
    }

    /**
     * Reduces whatever count the base class reports to a single carousel row, or to none.
     */
    @Override
    public int getItemCount() {
        //如果观察没有数据则不展示轮播
        return super.getItemCount() > 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each holder created by this class and by the subclasses shown is a BannerViewHolder.
        BannerViewHolder vh = (BannerViewHolder) holder;
        // The list is refilled in place rather than replaced, because the same instance is shared
        // with the pager adapter and the indicator.
        vh.list.clear();
        vh.list.addAll(getData());
        vh.adapter.notifyDataSetChanged();
        // Starts in the middle so both directions can be swiped; with 10000 pages this is page
        // 5000, which for 3 recipes shows index 5000 % 3 = 2.
        vh.pager.setCurrentItem(vh.adapter.getCount() >> 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The height override is skipped when the inflated view carries no layout params.
        View view = inflater.inflate(R.layout.item_index_banner, parent, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = itemViewHeight;
        }
        return new BannerViewHolder(view, manager, runningAble);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (runningAble) {
            BannerViewHolder vh = (BannerViewHolder) holder;
            vh.onViewAttachedToWindow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (runningAble) {
            BannerViewHolder vh = (BannerViewHolder) holder;
            vh.onViewDetachedFromWindow();
        }
    }


    /**
     * The holder is both the click listener of every page and, when playback is on, the pager's
     * page-change listener.
     */
    protected static class BannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ViewPager.OnPageChangeListener {

        /**
         * Each message moves one page forward and wraps to 0 at the end (from 9999 with the
         * 10000-page adapter). It doesn't post itself again; the next message is posted by
         * onPageSelected, which the page change triggers.
         */
        private WeakHandler handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                int current = pager.getCurrentItem();
                int count = adapter.getCount();
                current = current + 1;
                if (current >= count) {
                    current = 0;
                }
                pager.setCurrentItem(current);
                return true;
            }
        });

        ViewPager pager;
        PagerAdapter adapter;
        List<IRecipe> list;

        /**
         * Builds the default image-only pager adapter with this holder as its click listener, and
         * adopts that adapter's list so onBindViewHolder fills the list the pages read.
         */
        @SuppressWarnings("unchecked")
        protected BannerViewHolder(View itemView, RequestManager manager, boolean playAble) {
            super(itemView);
            pager = itemView.findViewById(R.id.pager);
            Context context = itemView.getContext();
            Transformation<Bitmap>[] transformations = new Transformation[]{
                    new FullScreenBitmapTransformation(context)
            };
            adapter = new SimplePageAdapter(this, manager, transformations);
            list = ((SimplePageAdapter) adapter).list;
            pager.setAdapter(adapter);
            // Keeps up to five pages on each side of the current one alive, so nearby pages aren't
            // recreated while swiping.
            pager.setOffscreenPageLimit(5);
            if (playAble) {
                pager.addOnPageChangeListener(this);
            }
            SmartTabLayout tabLayout = itemView.findViewById(R.id.indicator);
            tabLayout.setAdapter(new IndicatorAdapter(pager, list));
        }

        /**
         * Lets a subclass supply its own pager adapter; the list passed in must be the one that
         * adapter reads, since binding fills only this list.
         */
        protected BannerViewHolder(View itemView, RequestManager manager, boolean playAble, @NonNull PagerAdapter adapter, @NonNull List<IRecipe> list) {
            super(itemView);
            pager = itemView.findViewById(R.id.pager);
            this.adapter = adapter;
            this.list = list;
            pager.setAdapter(adapter);
            pager.setOffscreenPageLimit(5);
            if (playAble) {
                pager.addOnPageChangeListener(this);
            }
            SmartTabLayout tabLayout = itemView.findViewById(R.id.indicator);
            tabLayout.setAdapter(new IndicatorAdapter(pager, list));
        }

        /**
         * Maps any pager position to a recipe by modulo; with an empty list the modulo throws
         * ArithmeticException, so it needs at least one recipe.
         */
        public IRecipe get(int position) {
            return list.get(position % list.size());
        }

        @Override
        public void onClick(View view) {
            // The recipe comes from the pager's current item, not from the tapped view. The
            // analytics event uses its name only when the recipe is non-null, but the jump is made
            // in either case.
            IRecipe recipe = get(pager.getCurrentItem());
            if (recipe != null) {
                String name = recipe.getName();
                UmengInitializer.onEvent(view.getContext(), "banner", name);
            }
            SchemeJumpUtil.jump(view.getContext(), recipe);
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        /**
         * Cancelling and reposting gives every selection, manual or automatic, a full interval
         * before the next slide.
         */
        @Override
        public void onPageSelected(int i) {
            onViewDetachedFromWindow();
            onViewAttachedToWindow();
        }

        void onViewAttachedToWindow() {
            handler.sendEmptyMessageDelayed(WHAT_PLAY_REPEAT, SLIDE_INTERVAL);
        }

        void onViewDetachedFromWindow() {
            handler.removeMessages(WHAT_PLAY_REPEAT);
        }
    }

    /**
     * Image-only pager adapter that recycles its ImageViews through a stack.
     */
    private static class SimplePageAdapter extends PagerAdapter {

        private final List<IRecipe> list = new ArrayList<>();
        SafeStack<ImageView> caches;
        private final RequestManager manager;
        private final View.OnClickListener listener;
        private Transformation<Bitmap>[] transformation;

        private SimplePageAdapter(View.OnClickListener listener, RequestManager manager, Transformation<Bitmap>[] transformation) {
            caches = new SafeStack<>();
            this.manager = manager;
            this.listener = listener;
            this.transformation = transformation;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ImageView imageView = (ImageView) object;
            container.removeView(imageView);
            // Detached views are pushed for reuse by the next instantiateItem.
            caches.push(imageView);
        }

        public IRecipe get(int position) {
            return list.get(position % list.size());
        }

        @Override
        public int getCount() {
            // A fixed large count makes the carousel look endless; positions are mapped to recipes
            // modulo the list size.
            return 10000;
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            IRecipe item = get(position);
            // A null pop means the cache is empty; scale type and click listener are set only on
            // new views, and reused ones keep theirs.
            ImageView imageView = caches.pop();
            if (imageView == null) {
                imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(listener);
            }
            container.addView(imageView, new ViewPager.LayoutParams());
            // Glide shows the tin colour until the image loads, then applies the full-screen
            // transformation.
            manager.load(item.getImage())
                    .placeholder(R.color.tin)
                    .bitmapTransform(transformation)
                    .into(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged rebuild every page, so refilled data never
         * leaves old images on screen.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * The indicator shows one dot per recipe rather than one per pager page.
     */
    private static class IndicatorAdapter extends SmartViewPagerAdapter {

        @NonNull
        private final List list;

        IndicatorAdapter(@NonNull ViewPager pager, @NonNull List list) {
            super(pager);
            this.list = list;
            super.setAnimate(true);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public int getCurrentItem() {
            // Folds the pager position into the dot range, e.g. page 5000 with 3 recipes gives dot
            // 2; with no recipes the raw position is returned.
            int num = super.getCurrentItem();
            int count = getCount();
            if (count > 0) {
                return num % count;
            }
            return num;
        }

        @Override
        public void setCurrentItem(View v, int position, int currentItem) {
            //禁止滚动item
        }
    }
}
