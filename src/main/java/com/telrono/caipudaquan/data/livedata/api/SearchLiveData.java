/*
 * Runs a paged recipe search driven by a Key: search(key) stores the key and reloads, and loadData
 * picks the request from it. A key without an id searches by its keyword text, and a key with an
 * id lists that id's recipes. Both paths record the total page count before publishing the
 * Resource.
 */
package com.telrono.caipudaquan.data.livedata.api;

import android.text.TextUtils;

import com.telrono.caipudaquan.data.Key;
import com.telrono.caipudaquan.data.Recipe;
import com.telrono.caipudaquan.data.RequestPageAbleLiveData;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 搜索.由于是分页的，所以继承自RequestPageAbleLiveData而不是BaseRequestLiveData.
 */
public class SearchLiveData extends RequestPageAbleLiveData<Resource<List<Recipe>>> {

    private Key key;

    @Override
    protected Disposable loadData() {
        // With no key set yet, no request is made and null is returned in place of a Disposable.
        if (key == null) return null;
        return TextUtils.isEmpty(key.getId()) ? ApiProvider.get().hook(ApiSource.class)
                .search(key.getKey(), getPage())
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .subscribe(resource -> {
                    setTotalPage(resource.getTotalPage());
                    setValue(resource);
                }, Throwable::printStackTrace) : ApiProvider.get().hook(ApiSource.class).list(key.getId(), getPage())
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .subscribe(resource -> {
                    setTotalPage(resource.getTotalPage());
                    setValue(resource);
                }, Throwable::printStackTrace);
    }

    public void search(Key key) {
        // Passing a key equal to the current one skips the reload. A null key still reloads, and
        // that reload then makes no request.
        if (key != null && key.equals(this.key)) return;
        this.key = key;
        reload(true);
    }
}
