/*
 * Loads one page of the collected-recipes list and clears each recipe's scheme before setting the
 * resource as the live value.
 */
package com.telrono.caipudaquan.data.livedata.api;

import com.telrono.caipudaquan.data.Recipe;
import com.telrono.caipudaquan.data.RequestPageAbleLiveData;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.retrofit.Transformations;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class RecipeCollectedListApiData extends RequestPageAbleLiveData<Resource<List<Recipe>>> {

    @Override
    protected Disposable loadData() {
        return ApiProvider.get().hook(ApiSource.class)
                .recipeCollectedList(getPage())
                .map(result -> Transformations.map(result, data -> {
                    // A null list passes through unchanged. Otherwise each recipe is modified in
                    // place.
                    if (data != null) {
                        for (Recipe datum : data) {
                            //清除协议字段
                            datum.setScheme(null);
                        }
                    }
                    return data;
                }))
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .subscribe(this::setValue, errorReturn());
    }
}
