/*
 * Loads one course's detail for the id fixed at construction, sends the current user's id along,
 * and sets the resource as the live value. isValid() reports whether that id is non-empty.
 */
package com.telrono.caipudaquan.data.livedata.api;

import android.text.TextUtils;

import com.telrono.caipudaquan.data.BaseRequestLiveData;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.module.course.Course;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.caipudaquan.provider.AppContext;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.disposables.Disposable;

public class CourseDetailLiveData extends BaseRequestLiveData<Resource<Course>> {

    private final String id;

    private final String title;

    public CourseDetailLiveData(String id, String title) {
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
        // The user id is read from the app's user repository each time loadData() runs, so every
        // reload uses whichever user is current then. The call needs the repository to already
        // hold a value.
        return ApiProvider.get().hook(ApiSource.class)
                .courseDetail(id, AppContext.getInstance().getUserRepository().getValue().getUserId())
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .subscribe(this::setValue, Throwable::printStackTrace);
    }
}
