/*
 * Loads the home index and builds the list of topic sections from it. A banner section made from
 * the response's banner array is added to the topics parsed from its topics field. The whole list
 * is then sorted with TopicPack's ordering and set as the live value. The banner and today live
 * values are exposed through getters.
 */
package com.telrono.caipudaquan.data.livedata.api;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrono.caipudaquan.data.BaseRequestLiveData;
import com.telrono.caipudaquan.data.Recipe;
import com.telrono.caipudaquan.data.TopicPack;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.retrofit.Transformations;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IndexLiveData extends BaseRequestLiveData<Resource<List<TopicPack>>> {

    private final MutableLiveData<List> banner = new MutableLiveData<>();

    private final MutableLiveData<List> today = new MutableLiveData<>();

    public MutableLiveData<List> getBanner() {
        return banner;
    }

    public MutableLiveData<List> getToday() {
        return today;
    }

    @Override
    protected Disposable loadData() {
        return ApiProvider.get().hook(ApiSource.class)
                .index()
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .map(resource -> Transformations.map(resource, result -> {
                    // A null data object gives null data. Otherwise, a missing topics field still
                    // yields a list holding only the banner section.
                    if (result != null) {
                        Gson gson = ApiProvider.get().getGson();
                        JsonArray bannerJson = result.getAsJsonArray("banner");
                        //banner
                        TopicPack bannerPack = new TopicPack();
                        // The banner section is typed TYPE_BANNER_321_150 and holds the banner
                        // entries parsed as recipes.
                        bannerPack.setType(TopicPack.TYPE_BANNER_321_150);
                        List<Recipe> banner = gson.fromJson(bannerJson, new TypeToken<List<Recipe>>() {
                        }.getType());
                        bannerPack.setRecipes(banner);

                        //topic
                        List<TopicPack> items = gson.fromJson(result.get("topics"), new TypeToken<ArrayList<TopicPack>>() {
                        }.getType());
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        // Inserting at index 0 does not fix the banner's place: the sort that
                        // follows decides where it ends up, according to TopicPack.compareTo.
                        items.add(0, bannerPack);
                        Collections.sort(items, TopicPack::compareTo);
                        return items;
                    }
                    return null;
                }))
                .compose(ApiProvider.requestSchedulers())
                .subscribe(this::setValue, Throwable::printStackTrace);
    }
}
