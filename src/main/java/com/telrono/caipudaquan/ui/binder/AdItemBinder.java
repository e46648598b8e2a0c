/*
 * Shows ad slots inside a MultiType list: each row is an empty frame, and binding it starts an ad
 * load only when the network is up and ads are enabled in the app settings. The load waits for the
 * first Realm emitted by a LiveRealm tied to the activity's lifecycle, looks up the ads matching
 * the item's keys and hands them to AdLoader, which renders into the row's frame. If the loader
 * reports no ad, or the user closes the ad, the row deletes itself from the MultiTypeAdapter on a
 * later frame and releases the loader through its unbinder.
 */
package com.telrono.caipudaquan.ui.binder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.synenor.component.ad.AdLoader;
import com.synenor.component.ad.api.AdBinder;
import com.synenor.component.ad.bean.Ad;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.BaseActivity;
import com.telrono.caipudaquan.data.AppSettingRepository;
import com.telrono.caipudaquan.data.realm.RealmAd;
import com.telrono.caipudaquan.data.realm.RealmAds;
import com.telrono.caipudaquan.provider.LiveRealm;
import com.telrono.caipudaquan.ui.SimpleViewHolder;
import com.telrono.core.toolbox.ActivityCompat;
import com.telrono.core.toolbox.NetUtil;
import com.telrono.core.toolbox.RLog;

import io.realm.Realm;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class AdItemBinder extends ItemViewBinder<AdItemBinder.Item, RecyclerView.ViewHolder> {
    /**
     * Adapter whose item list loses this row when the ad fails or is closed.
     */
    private final MultiTypeAdapter adapter;
    /**
     * May be null; when set, holder positions count across the whole vlayout DelegateAdapter and
     * must be mapped to this adapter's own index before removal.
     */
    private final  DelegateAdapter delegateAdapter;
    public AdItemBinder(MultiTypeAdapter adapter, DelegateAdapter delegateAdapter) {
        this.adapter = adapter;
        this.delegateAdapter = delegateAdapter;
    }

    /**
     * Posting defers the removal past the current ad callback, and the position is read when the
     * post runs, so rows that moved since binding are still found. For example, global position 7
     * in a DelegateAdapter is mapped by findOffsetPosition to this adapter's own index before
     * removing.
     */
    private void removeFromAdapter(final RecyclerView.ViewHolder holder, final MultiTypeAdapter adapter) {
        holder.itemView.post(() -> {
            int position = holder.getAdapterPosition();
            if (delegateAdapter != null) {
                position = delegateAdapter.findOffsetPosition(position);
            }
            // A negative position, such as -1 when the holder is no longer attached, means the row
            // is already gone, so nothing is removed.
            if (position >= 0) {
                adapter.remove(position);
                // The item is removed from the data first, then only that row is notified, so the
                // rest of the list is not rebound.
                adapter.notifyItemRemoved(position);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Item item, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, item, payloads);
        // The view's context may be a wrapper, so it is unwrapped to reach the activity; the
        // activity is also the lifecycle owner for the observer. Without an activity the frame
        // simply stays empty.
        BaseActivity activity = (BaseActivity) ActivityCompat.wrapContext(holder.itemView.getContext());
        if (activity == null) {
            return;
        }
        // Offline, or with ads disabled, no load happens and the empty frame stays in the list.
        if (NetUtil.networkEnable(activity) && AppSettingRepository.get().isAdEnable()) {
            //只取第一次回调的realm，随后移除观察者
            LiveRealm liveRealm = new LiveRealm();
            // An anonymous class rather than a lambda is used so that removeObserver(this) below
            // refers to this observer.
            liveRealm.observe(activity, new Observer<Realm>() {
                @Override
                public void onChanged(@Nullable Realm realm) {
                    if (realm != null) {
                        // Only ads whose keys were given to this row's Item are loaded.
                        List<RealmAd> ads = RealmAds.find(realm, item.keys);
                        AdLoader.Creator.with(activity, ads)
                                .loadAd(new AdBinder() {
                                    @Nullable
                                    @Override
                                    public FrameLayout findAdFrame(@NonNull Activity activity, @NonNull Ad ad) {
                                        // The cast holds only while the root of frame_ad is a
                                        // FrameLayout.
                                        return (FrameLayout) holder.itemView;
                                    }

                                    @Override
                                    public void noAd() {
                                        super.noAd();
                                        RLog.e("ADItemBinder-noAD");
                                        removeFromAdapter(holder, adapter);
                                        getUnBinder().unbind();
                                    }

                                    @Override
                                    public void onAdClose(View view, View adView) {
                                        super.onAdClose(view, adView);
                                        RLog.e("ADItemBinder-onAdClose");
                                        removeFromAdapter(holder, adapter);
                                        getUnBinder().unbind();
                                    }
                                });
                    }
                    // This runs even when the Realm is null, so a null first emission also ends
                    // observation without loading an ad.
                    liveRealm.removeObserver(this);
                }
            });

        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleViewHolder(inflater.inflate(R.layout.frame_ad, parent, false));
    }

    /**
     * Row model for one ad slot; with no arguments keys is an empty array, which is still passed
     * to RealmAds.find.
     */
    public static class Item {
        private String[] keys;
        public Item(String ... keys) {
            this.keys = keys;
        }
    }
}
