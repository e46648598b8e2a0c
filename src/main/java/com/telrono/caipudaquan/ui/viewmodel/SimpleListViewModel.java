/*
 * Binds LiveData sources to an h_2 adapter. full replaces the adapter's data on every emission and
 * redraws all rows. set observes a paged request and ignores null or not strictly successful
 * results. On page 0 it clears the old rows before adding the new ones; on later pages it appends.
 * It can insert one ad item per page, then notifies the inserted range once.
 */
package com.telrono.caipudaquan.ui.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.telrono.caipudaquan.data.RequestPageAbleLiveData;
import com.telrono.caipudaquan.ui.binder.AdItemBinder;
import com.telrono.retrofit.bean.Resource;

import java.util.Collection;
import java.util.List;
import java.util.Random;

import me.drakeet.multitype.h_2;

/**
 * 列表页面的viewModel 使用最基础的思路绑定 RequestPageAbleLiveData 去定义LiveData，将请求结果填充到{@link h_2#setData(Object)}、{@link h_2#notifyDataSetChanged()}
 */
public class SimpleListViewModel extends ViewModel {

    public <E> SimpleListViewModel full(LifecycleOwner owner, h_2 adapter, @NonNull LiveData<List<E>> liveData) {
        liveData.observe(owner, data -> {
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        });
        return this;
    }

    public <E> SimpleListViewModel set(LifecycleOwner owner, h_2 adapter, @NonNull RequestPageAbleLiveData<Resource<List<E>>> liveData) {
        return set(owner, adapter, liveData, false, false);
    }

    /**
     * @param owner     {@link LifecycleOwner}
     * @param adapter   数据的适配器
     * @param liveData  获取数据的{@link RequestPageAbleLiveData}
     * @param withAd    是否插入广告
     * @param bannerAd  第一页是否插入banner广告
     * @param <E>{@link h_2}的data的类型
     * @return this
     */
    public <E> SimpleListViewModel set(LifecycleOwner owner, h_2 adapter, @NonNull RequestPageAbleLiveData<Resource<List<E>>> liveData, boolean withAd, boolean bannerAd) {
        // The Random is only created and read when withAd is true, because every branch that uses
        // it checks withAd first.
        Random random = withAd ? new Random(): null;
        liveData.observe(owner, listResource -> {
            if (listResource != null && listResource.isStrictSuccessful()) {
                int oldAdapterSize = adapter.getItemCount();
                int newAdapterSize = 0;//最后通知插入的条目数

                int startIndex = 0;//插入的开始游标
                int newDataSize = listResource.getData().size();//新的数据的大小
                // For example, with 10 old rows and 20 new ones plus a banner, rows 0 to 9 are
                // reported removed, the banner lands at index 1, and the insert notice covers
                // start 0, count 21.
                if (liveData.getPage() == 0) {// 第一页
                    if (oldAdapterSize > 0) {// 如果存在数据则清空数据，并通知数据被移除的状态
                        adapter.clear();
                        adapter.notifyItemRangeRemoved(startIndex, oldAdapterSize);
                    }
                    adapter.addData(listResource.getData());
                    newAdapterSize = newDataSize;
                    if (withAd && bannerAd) {// 第一页插入banner广告，默认第二条数据
                        adapter.addData(1, new AdItemBinder.Item("adList", "list", "banner"));
                        newAdapterSize += 1;
                    }
                } else {
                    startIndex = oldAdapterSize;
                    newAdapterSize = newDataSize;
                    adapter.addData(listResource.getData());
                    // The size check matters because Random.nextInt(0) throws
                    // IllegalArgumentException, and an empty page should add no ad.
                    if (withAd && newDataSize > 0) {// 随机插入广告
                        // For example, with 20 existing rows and 10 new ones, nextInt(10) gives 0
                        // to 9, so adIndex falls in 20 to 29 inside the appended block, and the
                        // notice covers start 20, count 11.
                        int adIndex = random.nextInt(newDataSize) + startIndex;
                        adapter.addData(adIndex, new AdItemBinder.Item("adList", "list", "banner"));
                        newAdapterSize += 1;
                    }
                }
                // A single insert notice covers the new data plus any ad, starting at 0 for the
                // first page or at the old size for later pages.
                adapter.notifyItemRangeInserted(startIndex, newAdapterSize);
            }
        });
        return this;
    }
}
