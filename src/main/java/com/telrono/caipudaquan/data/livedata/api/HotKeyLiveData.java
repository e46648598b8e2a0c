/*
 * Fetches the hot search keywords as a JSON array and turns each element's string into a Key
 * through Key.Factory, then sets the list as the live value.
 */
package com.telrono.caipudaquan.data.livedata.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.telrono.caipudaquan.data.BaseRequestLiveData;
import com.telrono.caipudaquan.data.Key;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.retrofit.Transformations;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HotKeyLiveData extends BaseRequestLiveData<Resource<List<Key>>> {

    @Override
    protected Disposable loadData() {
        return ApiProvider.get().hook(ApiSource.class)
                .hotKey()
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .map(resource -> Transformations.map(resource, result -> {
                    // A non-strict success, a null array and an empty array all give null data, so
                    // this loader never sets an empty list.
                    if (resource.isStrictSuccessful()) {
                        JsonArray jsonArray = resource.getData();
                        if (jsonArray != null && jsonArray.size() > 0) {
                            List<Key> keys = new ArrayList<>(jsonArray.size());
                            Key key;
                            for (JsonElement element : jsonArray) {
                                // Each element is read with getAsString() and passed with a null
                                // first argument. An element Gson cannot read as a string throws,
                                // and because error mapping comes earlier in the chain, that error
                                // reaches the print-only callback.
                                key = Key.Factory.obtain(null, element.getAsString());
                                keys.add(key);
                            }
                            return keys;
                        }
                    }
                    return null;
                }))
                .subscribe(this::setValue, Throwable::printStackTrace);
    }
}
