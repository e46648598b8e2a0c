/*
 * Fetches the single daily recipe, which takes no parameters. It applies the shared request
 * schedulers and error mapping, so a failed request still arrives as a resource, then sets that
 * resource as the live value.
 */
package com.telrono.caipudaquan.data.livedata.api;

import com.telrono.caipudaquan.data.BaseRequestLiveData;
import com.telrono.caipudaquan.data.Recipe;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.disposables.Disposable;

public class DailyRecipeLiveData extends BaseRequestLiveData<Resource<Recipe>> {

    @Override
    protected Disposable loadData() {
        return ApiProvider.get().hook(ApiSource.class)
                .dailyRecipe()
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .subscribe(this::setValue, Throwable::printStackTrace);
    }
}
