/*
 * Fetches a category list chosen by the type id fixed at construction. Type 4 goes to its own
 * endpoint, and its entries get a default topic link filled in; every other type goes to the
 * per-type category endpoint. loadData() then applies the shared schedulers and error mapping and
 * sets the result as the live value.
 */
package com.telrono.caipudaquan.data.livedata.api;

import android.text.TextUtils;

import com.telrono.caipudaquan.data.BaseRequestLiveData;
import com.telrono.caipudaquan.data.Category;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

//分类
public class CategoryLiveData extends BaseRequestLiveData<Resource<List<Category>>> {

    private final int typeId;

    public CategoryLiveData(int typeId) {
        this.typeId = typeId;
    }

    private Observable<Resource<List<Category>>> getObservable() {
        // Only type 4 takes this branch. Entries that already carry a scheme keep it, and the rest
        // get one built from their id and name.
        if (typeId == 4) {
            return ApiProvider.get().hook(ApiSource.class).classType3()
                    .map(source -> {
                        if (source != null && source.isStrictSuccessful()) {
                            List<Category> categories = source.getData();
                            if (categories != null) {
                                for (Category category : categories) {
                                    if (TextUtils.isEmpty(category.getScheme())) {
                                        category.setScheme("whrecipe://topic?id={id}&title={title}"
                                                .replace("{id}", category.getId())
                                                .replace("{title}", category.getName()));
                                    }
                                }
                            }
                        }
                        // Null or unsuccessful responses pass through untouched.
                        return source;
                    });
        } else {
            return ApiProvider.get().hook(ApiSource.class).category(typeId);
        }
    }

    @Override
    protected Disposable loadData() {
        return getObservable()
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .subscribe(this::setValue, Throwable::printStackTrace);
    }
}
