/*
 * Pages through three fixed guide drawables, reusing page views that destroyItem removed and
 * loading each image with Glide under a full-screen transformation. setLayoutInflater and
 * setRequestManager must both be called before the pager first calls instantiateItem, because a
 * new holder needs the inflater and keeps the request manager for every later bind. The holder
 * itself is the page key, and isViewFromObject matches it back to its root view. Tapping the image
 * on the last page forwards to the finish listener.
 */
package com.telrono.caipudaquan.adapters.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.RequestManager;
import com.synenor.glide.transformation.FullScreenBitmapTransformation;
import com.telrono.caipudaquan.R;

import java.util.ArrayList;
import java.util.List;

public class GuideImagePager extends PagerAdapter implements View.OnClickListener {

    /**
     * Page order and page count both come from this array; the last entry is the page that can
     * finish the guide.
     */
    public static final int[] images = new int[]{
            R.drawable.guide1,
            R.drawable.guide2,
            R.drawable.guide3
    };

    private LayoutInflater layoutInflater;
    private RequestManager requestManager;
    private final OnFinishClickListener mOnFinishClickListener;

    public GuideImagePager(OnFinishClickListener onFinishClickListener) {
        this.mOnFinishClickListener = onFinishClickListener;
    }

    /**
     * Holders whose views were removed by destroyItem, created lazily; instantiateItem takes from
     * the front before it inflates a new one.
     */
    private List<ViewHolder> mCache;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the holder returned by instantiateItem, so the cast holds for every page
        // this adapter made.
        ViewHolder viewHolder = (ViewHolder) object;
        container.removeView(viewHolder.layout);
        if (mCache == null) {
            mCache = new ArrayList<>(1);
        }
        mCache.add(viewHolder);
    }

    @Override
    public int getCount() {
        return images.length;
    }


    @Override
    public ViewHolder instantiateItem(ViewGroup container, int position) {
        ViewHolder holder;
        if (mCache == null || mCache.isEmpty()) {
            holder = new ViewHolder(requestManager, layoutInflater.inflate(R.layout.item_guide, container, false));
        } else {
            // Reuses a removed holder, so at most a few views are ever inflated however often the
            // user swipes back and forth.
            holder = mCache.remove(0);
        }
        // Only the last page makes this adapter the image's click listener, which leads to
        // finishClick.
        if (position == images.length - 1) {
            holder.iconIv.setOnClickListener(this);
        }
        // Attach must come before bind so the holder's view is in the container the pager expects
        // when instantiateItem returns.
        holder.attachParent(container);
        holder.bind(images[position], position == images.length - 1);
        return holder;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches a page view to its key by comparing it with the holder's root layout.
        return view == ((ViewHolder) object).layout;
    }

    @Override
    public void onClick(View v) {
        if (mOnFinishClickListener != null) {
            mOnFinishClickListener.finishClick();
        }
    }

    public void setLayoutInflater(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public interface OnFinishClickListener {
        void finishClick();
    }

    private static final class ViewHolder {

        private ImageView iconIv;

        private final View layout;

        private final RequestManager manager;

        private ViewHolder(RequestManager manager, View layout) {
            this.layout = layout;
            this.manager = manager;
            this.iconIv = (ImageView) layout.findViewById(R.id.icon_image);
        }

        /**
         * Skips setVisibility when the value is already set, avoiding a needless layout pass.
         */
        private void setVisibility(View view, int visibility) {
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }

        public void attachParent(ViewGroup container) {
            // A view still attached elsewhere must be detached first, since ViewGroup.addView
            // throws for a view that already has a parent.
            if (layout.getParent() != null) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
            container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public void bind(int drawableId, boolean lastPage) {
            // fromResource makes Glide treat the int as a drawable resource id rather than a model
            // of another kind.
            this.manager.fromResource()
                    .load(drawableId)
                    .bitmapTransform(new FullScreenBitmapTransformation(iconIv.getContext()))
                    .into(iconIv);
        }
    }
}
