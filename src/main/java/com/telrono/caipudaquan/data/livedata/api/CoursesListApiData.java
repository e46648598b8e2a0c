/*
 * Requests the course list for the page kept by the paged base class. Request errors are mapped to
 * a resource by the shared error mapper, the result is set as the live value, and anything
 * reaching the subscriber's error path goes to the base class's errorReturn().
 */
package com.telrono.caipudaquan.data.livedata.api;

import com.telrono.caipudaquan.data.RequestPageAbleLiveData;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.module.course.Course;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CoursesListApiData extends RequestPageAbleLiveData<Resource<List<Course>>> {

    @Override
    protected Disposable loadData() {
        return ApiProvider.get().hook(ApiSource.class)
                .courses(getPage())
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .subscribe(this::setValue, errorReturn());
    }
}
