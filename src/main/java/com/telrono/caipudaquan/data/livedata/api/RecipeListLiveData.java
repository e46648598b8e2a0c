/*
 * Fetches one page of the recipe list for the id fixed at construction, using the page number kept
 * by the paging base class, and publishes the Resource.
 */
package com.telrono.caipudaquan.data.livedata.api;

import com.telrono.caipudaquan.data.Recipe;
import com.telrono.caipudaquan.data.RequestPageAbleLiveData;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 获取菜谱列表的LiveData.
 */
public class RecipeListLiveData extends RequestPageAbleLiveData<Resource<List<Recipe>>> {

    private final String id;

    public RecipeListLiveData(String id) {
        this.id = id;
    }

    @Override
    protected Disposable loadData() {
        return ApiProvider.get().hook(ApiSource.class)
                .list(id, getPage())
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .subscribe(resource -> {
                    // The total page count is stored before the value is published, so observers
                    // of the value see a current page total.
                    setTotalPage(resource.getTotalPage());
                    setValue(resource);
                }, Throwable::printStackTrace);
    }
}
