/*
 * Loads the sub-categories under one parent category. set() stores the parent's id and forces a
 * reload, and loadData() requests that parent's children and sets the resulting resource, or the
 * error-mapped one, as the live value.
 */
package com.telrono.caipudaquan.data.livedata.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telrono.caipudaquan.data.BaseRequestLiveData;
import com.telrono.caipudaquan.data.Category;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.disposables.Disposable;

//分类(二级)
public class CategoryItemListLiveData extends BaseRequestLiveData<Resource<Category[]>> {

    private String parentId;

    @Override
    protected Disposable loadData() {
        // No request is made and null is returned instead of a Disposable until set() has supplied
        // a non-empty id.
        if (TextUtils.isEmpty(parentId)) {
            return null;
        }
        return ApiProvider.get().hook(ApiSource.class)
                .subCategory(parentId)
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .subscribe(this::setValue, Throwable::printStackTrace);
    }

    public void set(@NonNull Category category) {
        parentId = category.getId();
        reload(true);
    }
}
