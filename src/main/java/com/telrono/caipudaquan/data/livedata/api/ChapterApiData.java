/*
 * Loads one chapter's detail by the id fixed at construction and sets the resulting resource as
 * the live value.
 */
package com.telrono.caipudaquan.data.livedata.api;

import com.telrono.caipudaquan.data.BaseRequestLiveData;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.module.course.chapter.ChapterDetail;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.disposables.Disposable;

public class ChapterApiData extends BaseRequestLiveData<Resource<ChapterDetail>> {

    private final String id;

    public ChapterApiData(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    protected Disposable loadData() {
        // Request errors become a resource through the shared error mapper, so observers receive a
        // value and the print-only error callback is not reached.
        return ApiProvider.get().hook(ApiSource.class)
                .chapterDetail(id)
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .subscribe(this::setValue, Throwable::printStackTrace);
    }
}
