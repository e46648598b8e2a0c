/*
 * Shows at most one ad row, filled with Realm ads looked up by key. The constructor waits for the
 * first non-null value of the LiveData while the network is up and ads are enabled. It then loads
 * the ads, marks the row attached, inserts it and stops observing. Binding passes the ads to
 * AdLoader and keeps the returned UnBinder. Closing the ad or detaching from the RecyclerView
 * clears isAttach, which drops the row.
 */
package com.telrono.caipudaquan.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.synenor.component.ad.AdLoader;
import com.synenor.component.ad.api.AdBinder;
import com.synenor.component.ad.api.UnBinder;
import com.synenor.component.ad.bean.Ad;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.BaseActivity;
import com.telrono.caipudaquan.data.AppSettingRepository;
import com.telrono.caipudaquan.data.realm.RealmAds;
import com.telrono.caipudaquan.provider.RealmProvider;
import com.telrono.caipudaquan.ui.SimpleViewHolder;
import com.telrono.core.toolbox.ActivityCompat;
import com.telrono.core.toolbox.AppUtil;
import com.telrono.core.toolbox.NetUtil;

import java.util.List;

/**
 * 广告recycleview render
 *
 */
public class AdAdapter extends RecyclerView.Adapter<SimpleViewHolder> {
    /**
     * 广告
     */
    private List<? extends Ad> ads;
    /**
     * Gates the row: the count is 1 only while this is true and ads is non-empty.
     */
    private boolean isAttach;
    private UnBinder unBinder;
    public AdAdapter(LifecycleOwner lifecycleProvider, LiveData data, String... key) {
        data.observe(lifecycleProvider, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                if (o == null) {
                    return;
                }
                // Returning here keeps the observer registered, so a later value retries the load.
                if(!NetUtil.networkEnable(AppUtil.getContext())){
                    return;
                }
                if(!AppSettingRepository.get().isAdEnable()){
                    return;
                }
                ads = RealmAds.find(RealmProvider.getApplicationRealm(), key);
                isAttach = true;
                // If no ads match the keys, nothing is inserted, but the observer is still
                // removed, so the lookup is not repeated.
                if (getItemCount() > 0) {
                    notifyItemInserted(0);
                }
                data.removeObserver(this);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (!isAttach || ads == null || ads.isEmpty()) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        isAttach = true;
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleViewHolder holder, int position) {
        // The item context must unwrap to a BaseActivity, or this cast throws.
        BaseActivity activity = (BaseActivity) ActivityCompat.wrapContext(holder.itemView.getContext());
        if(!NetUtil.networkEnable(activity)){
            return;
        }
        if(!AppSettingRepository.get().isAdEnable()){
            return;
        }
        // Only the latest binding is kept; an earlier one is unbound first. The latest is unbound
        // when the adapter leaves the RecyclerView.
        if (unBinder != null) {
            unBinder.unbind();
        }
        unBinder = AdLoader.Creator.with(activity, ads)
                .loadAd(new AdBinder() {
                    @NonNull
                    @Override
                    public FrameLayout findAdFrame(@NonNull Activity activity, @NonNull Ad ad) {
                        // The frame_ad root is used as the ad container and must be a FrameLayout.
                        return (FrameLayout) holder.itemView;
                    }

                    @Override
                    public void onAdClose(View adView, View closeView) {
                        super.onAdClose(adView, closeView);
                        onAdDestroy();
                    }

                    // Uses the position captured at bind time. Clearing isAttach first makes the
                    // count 0, which matches the removal notice.
                    void onAdDestroy(){
                        isAttach = false;
                        notifyItemRemoved(position);
                    }
                });
    }

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_ad, parent, false));
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (unBinder != null) {
            unBinder.unbind();
        }
        isAttach = false;
    }
}
