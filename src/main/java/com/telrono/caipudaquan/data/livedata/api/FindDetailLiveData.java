/*
 * Loads one topic's detail by the id fixed at construction. On a strict success, every item
 * lacking a scheme gets a detail link built from the app's scheme string resource and the item's
 * id and name. The possibly modified resource is then posted as the live value.
 */
package com.telrono.caipudaquan.data.livedata.api;

import android.text.TextUtils;

import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.data.BaseRequestLiveData;
import com.telrono.caipudaquan.data.Find;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.core.toolbox.AppUtil;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.disposables.Disposable;

public class FindDetailLiveData extends BaseRequestLiveData<Resource<Find>> {

    private final String id;

    private final String title;

    public FindDetailLiveData(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    protected Disposable loadData() {
        return ApiProvider.get().hook(ApiSource.class)
                .topicDetail(id)
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .subscribe(findResource -> {
                    // Only strict successes are altered. Other resources, including error-mapped
                    // ones, are posted unchanged.
                    if (findResource.isStrictSuccessful()) {
                        Find find = findResource.getData();
                        if (find.getItems() != null) {
                            String scheme = AppUtil.getContext().getString(R.string.scheme);
                            for (Find.Item item : find.getItems()) {
                                if (TextUtils.isEmpty(item.getScheme())) {
                                    item.setScheme(scheme+"://detail?id=" + item.getId() + "&title=" + item.getName());
                                }
                            }
                        }
                    }
                    // postValue hands the value to the main thread, so this works on whichever
                    // thread the subscriber runs.
                    postValue(findResource);
                }, Throwable::printStackTrace);
    }
}
