/*
 * Fetches pages of random recipes with the random parameter fixed at construction, 10 by default.
 * Each page replaces the live value rather than adding to it.
 */
package com.telrono.caipudaquan.data.livedata.api;

import com.telrono.caipudaquan.data.Recipe;
import com.telrono.caipudaquan.data.RequestPageAbleLiveData;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class RandomLiveData extends RequestPageAbleLiveData<Resource<List<Recipe>>> {

    private final int random;

    public RandomLiveData() {
        this(10);
    }

    public RandomLiveData(int random) {
        this.random = random;
    }

    @Override
    protected Disposable loadData() {
        return ApiProvider.get().hook(ApiSource.class)
                .random(random, getPage())
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .subscribe(resource -> {
                    // Each response resets the page total to 100 before the page is set, so that
                    // total is already in place when the value changes.
                    setTotalPage(100);
                    setValue(resource);
                }, Throwable::printStackTrace);
    }

}
