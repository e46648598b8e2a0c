/*
 * Loads a page of topic categories for the id given at construction and publishes them. The title
 * and type are only stored and exposed through getters. The response data is a JSON object whose
 * list array is parsed into categories with the shared Gson.
 */
package com.telrono.caipudaquan.data.livedata.api;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrono.caipudaquan.data.Category;
import com.telrono.caipudaquan.data.RequestPageAbleLiveData;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.retrofit.Transformations;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 专题分类列表的LiveData.
 */
public class TopicListLiveData extends RequestPageAbleLiveData<Resource<List<Category>>> {

    private String id;
    private String title;
    private int type;

    public TopicListLiveData(String id, String title, int type) {
        this.id = id;
        this.title = title;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * Valid only when the id is non-empty; loadData itself does not check this.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(id);
    }

    @Override
    protected Disposable loadData() {
        return ApiProvider.get().hook(ApiSource.class)
                .topicList(id, getPage())
                .onErrorReturn(ApiProvider.errorReturn())
                .map(resource -> Transformations.map(resource, (JsonObject object) -> {
                    // A null data object maps to a null list.
                    if (object != null)
                        return ApiProvider.get().getGson().<List<Category>>fromJson(object.get("list"), new TypeToken<List<Category>>() {
                        }.getType());
                    return null;
                }))
                .compose(ApiProvider.requestSchedulers())
                .subscribe(this::setValue, errorReturn());
    }
}
