/*
 * Loads one page of a course's chapter list, turning the raw JSON object response into a list of
 * chapters. The page number comes from the paged base class. isValid() reports whether a non-empty
 * id was given, and the id and title are exposed as given.
 */
package com.telrono.caipudaquan.data.livedata.api;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrono.caipudaquan.data.RequestPageAbleLiveData;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.module.course.chapter.Chapter;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.retrofit.Transformations;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ChapterListApiData extends RequestPageAbleLiveData<Resource<List<Chapter>>> {

    private String id;

    private String title;

    public ChapterListApiData(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(id);
    }

    @Override
    protected Disposable loadData() {
        // Unlike most loaders here, errors are mapped before the transformation and the shared
        // scheduler transformer comes after it. Failures that reach the subscriber go to the base
        // class's errorReturn() handler.
        return ApiProvider.get().hook(ApiSource.class)
                .chapterList(id, getPage())
                .onErrorReturn(ApiProvider.errorReturn())
                .map(resource -> Transformations.<JsonObject, List<Chapter>>map(resource, result -> {
                    // The data's list field is parsed with the shared Gson as a chapter list. A
                    // null data object yields null data.
                    if (result != null) {
                        return ApiProvider.get().getGson().fromJson(result.get("list"), new TypeToken<List<Chapter>>() {
                        }.getType());
                    } else {
                        return null;
                    }
                }))
                .compose(ApiProvider.requestSchedulers())
                .subscribe(this::setValue, errorReturn());
    }
}
