/*
 * Requests the popular recipe categories, parses the list array out of the returned JSON object
 * with the shared Gson, fills in a scheme for each category that lacks one, and publishes the
 * result. Parsing and filling run inside map, which comes before the scheduler transformer and the
 * error fallback. An exception thrown while parsing therefore reaches the same onErrorReturn as a
 * failed request.
 */
package com.telrono.caipudaquan.data.livedata.api;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrono.caipudaquan.data.BaseRequestLiveData;
import com.telrono.caipudaquan.data.Category;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.retrofit.Transformations;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 热门推荐的分类.
 * 其中结果如果scheme没有返回，那么将会在这里赋值.
 */
public class RecipePopularCategoryLiveData extends BaseRequestLiveData<Resource<List<Category>>> {
    @Override
    protected Disposable loadData() {
        return ApiProvider.get().hook(ApiSource.class).popularRecipeCategory()
                .map(resource -> Transformations.map(resource, (JsonObject object) -> {
                    // A missing data object yields a null list rather than a parse error.
                    if (object == null)
                        return null;
                    List<Category> list = ApiProvider.get().getGson().fromJson(object.get("list"), new TypeToken<List<Category>>() {
                    }.getType());
                    // A null or empty parse result is returned as is, and the loop is skipped.
                    if (list == null || list.size() <= 0) return list;
                    // Schemes are filled for every category that has none. Categories that
                    // already have one keep it.
                    for (int i = 0, len = list.size(); i < len; i++) {
                        Category category = list.get(i);
                        if (TextUtils.isEmpty(category.getScheme())) {
                            category.setId("");
                            // The {id} and {title} placeholders are replaced with the category's
                            // id as it stands after the line above and with its name. A null name
                            // makes String.replace throw, which ends in onErrorReturn.
                            String scheme = "whrecipe://search?id={id}&title={title}";
                            scheme = scheme.replace("{id}", category.getId())
                                    .replace("{title}", category.getName());
                            category.setScheme(scheme);
                        } else {
                            continue;
                        }
                    }
                    return list;
                }))
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .subscribe(this::setValue, Throwable::printStackTrace);
    }
}
