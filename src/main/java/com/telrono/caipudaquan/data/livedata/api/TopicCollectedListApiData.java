/*
 * Loads a page of collected topics and sets the scheme of every returned item to null before
 * publishing the Resource.
 */
package com.telrono.caipudaquan.data.livedata.api;

import com.telrono.caipudaquan.data.Find;
import com.telrono.caipudaquan.data.RequestPageAbleLiveData;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.retrofit.Transformations;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 专题收藏列表，获取到的每一项的scheme都会被清空.
 */
public class TopicCollectedListApiData extends RequestPageAbleLiveData<Resource<List<Find>>> {

    @Override
    protected Disposable loadData() {
        return ApiProvider.get().hook(ApiSource.class)
                .topicCollectedList(getPage())
                .map(resource -> Transformations.map(resource, (List<Find> list) -> {
                    // A null list passes through as null, and an empty list is returned unchanged.
                    if (list == null) return null;
                    for (Find find : list) {
                        // Items are changed in place, and the same list object is returned.
                        find.setScheme(null);
                    }
                    return list;
                }))
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .subscribe(this::setValue, errorReturn());
    }
}
