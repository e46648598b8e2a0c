/*
 * Shows one header row with a Find's title and subtitle once the LiveData first delivers a
 * non-null value. It also slides the top edge of that row's shadow background as an AppBarLayout
 * collapses. onCreateViewHolder creates the shadow drawable and keeps it. onOffsetChanged, once
 * registered on an AppBarLayout, then moves that drawable's top offset from offsetTop down towards
 * zero.
 */
package com.telrono.caipudaquan.adapters.recipe.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.appbar.AppBarLayout;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.data.Find;
import com.telrono.caipudaquan.databinding.ItemTopicIntroBinding;
import com.telrono.caipudaquan.utils.SimpleBindingViewHolder;
import com.telrono.caipudaquan.ui.widgets.ShadowDrawable;
import com.telrono.caipudaquan.utils.ShadowBgHelper;
import com.telrono.core.toolbox.Compat;
import com.telrono.core.toolbox.DensityUtil;

import java.util.List;

public class TopicIntroAdapter extends RecyclerView.Adapter<SimpleBindingViewHolder<ItemTopicIntroBinding>>
        implements AppBarLayout.OnOffsetChangedListener {

    private final LayoutInflater inflater;
    // 动画范围
    private int offsetTop;
    // 动画系数
    private float fraction;

    /**
     * Only the drawable of the most recently created row is animated; it is null until a row
     * exists, and onOffsetChanged skips it then.
     */
    private ShadowDrawable drawable;

    private Find mFind;

    public <T extends Find> TopicIntroAdapter(LayoutInflater inflater,
                                              RequestManager loader,
                                              int type,
                                              final LiveData<T> liveData) {
        this.inflater = inflater;
        liveData.observeForever(new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                if (t != null) {
                    mFind = t;
                    // The observer removes itself after the first non-null value, so later
                    // emissions never replace mFind; null emissions keep it registered.
                    liveData.removeObserver(this);
                    notifyItemInserted(0);
                }
            }
        });

        offsetTop = DensityUtil.dpToPx(inflater.getContext(), 30);
    }

    @Override
    public int getItemCount() {
        return mFind != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleBindingViewHolder<ItemTopicIntroBinding> holder, int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleBindingViewHolder<ItemTopicIntroBinding> holder, int position, @NonNull List<Object> payloads) {
        final Find find = mFind;
        // Texts are set only on a full bind; a bind that carries payloads leaves them unchanged.
        if (payloads.isEmpty()) {
            ItemTopicIntroBinding binding = holder.getBinding();
            binding.titleText.setText(find.getTitle());
            Compat.setTextAutoGone(binding.descText, find.getSubTitle());
        }
    }

    @NonNull
    @Override
    public SimpleBindingViewHolder<ItemTopicIntroBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemTopicIntroBinding binding = ItemTopicIntroBinding.inflate(inflater, parent, false);
        binding.getRoot().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ShadowDrawable drawable = ShadowBgHelper.createDefault(binding.getRoot().getContext());
        drawable.setOffset(0, offsetTop, 0, 0);
        ViewCompat.setBackground(binding.getRoot(), drawable);
        this.drawable = drawable;
        return new SimpleBindingViewHolder<>(binding);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // 计算动画系数
        if (fraction == 0) {
            int range = appBarLayout.getTotalScrollRange();
            View toolbarContainer = appBarLayout.findViewById(R.id.nb_container);
            if (toolbarContainer != null) {
                range -= toolbarContainer.getHeight();
            }
            if (range != 0) {
                // Matches the shadow's travel to the collapse distance above the toolbar
                // container: offsetTop 60 px and range 300 give 60.5/300, about 0.2017. The value
                // is computed once and cached; while range is 0 the fraction stays 0 and is
                // retried on the next call.
                fraction = (offsetTop + 0.5f) / range;
            }
        }

        // i is 0 when expanded and negative while collapsing: i = -150 gives (int) -30.25 = -30
        // and a top offset of 30; i = -300 gives (int) -60.5 = -60 and offset 0, which the added
        // 0.5 lets truncation reach. Offsets beyond offsetTop are skipped, leaving the last
        // applied one in place.
        int offset = (int) (i * fraction);
        if (drawable != null && Math.abs(offset) <= offsetTop) {
            drawable.setOffset(0, offsetTop + offset, 0, 0);
        }
    }
}
