/*
 * Fetches the topic index and converts the JSON object's list field into a list of Find entries,
 * then posts the result as the live value.
 */
package com.telrono.caipudaquan.data.livedata.api;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrono.caipudaquan.data.BaseRequestLiveData;
import com.telrono.caipudaquan.data.Find;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.retrofit.Transformations;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class FindIndexLiveData extends BaseRequestLiveData<Resource<List<Find>>> {

    @Override
    protected Disposable loadData() {
        return ApiProvider.get().hook(ApiSource.class)
                .topic()
                .compose(ApiProvider.requestSchedulers())
                .map(resource -> Transformations.<JsonObject, List<Find>>map(resource, object -> {
                    if (resource.isStrictSuccessful()) {
                        // On strict success the data's list field is parsed. Otherwise the data
                        // becomes null.
                        return ApiProvider.get().getGson().fromJson(resource.getData().get("list"),
                                new TypeToken<List<Find>>() {
                                }.getType());
                    }
                    return null;
                }))
                .onErrorReturn(ApiProvider.errorReturn())
                .subscribe(this::postValue, Throwable::printStackTrace);
    }
}
