/*
 * Loads one recipe's detail by id and publishes it four ways: the full Resource on this object,
 * plus separate header, ingredient and step LiveData filled from the same response. loadData
 * builds the request from the stored id. setId only changes which recipe the next load fetches. On
 * each response the three side LiveData are set, or set to null when the response is not strictly
 * successful, and only then is the Resource itself published.
 */
package com.telrono.caipudaquan.data.livedata.api;

import androidx.lifecycle.MutableLiveData;

import com.telrono.caipudaquan.data.BaseRequestLiveData;
import com.telrono.caipudaquan.data.Ingredient;
import com.telrono.caipudaquan.data.RecipeDetail;
import com.telrono.caipudaquan.data.Step;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class RecipeDetailLiveData extends BaseRequestLiveData<Resource<RecipeDetail>> {

    private final MutableLiveData<List<Ingredient>> ingredients = new MutableLiveData<>();
    private final MutableLiveData<List<Step>> steps = new MutableLiveData<>();
    private final MutableLiveData<RecipeDetail> header = new MutableLiveData<>();

    private String id;


    public RecipeDetailLiveData(String id) {
        setId(id);
    }

    public MutableLiveData<RecipeDetail> getHeader() {
        return header;
    }

    public MutableLiveData<List<Ingredient>> getIngredients() {
        return ingredients;
    }

    public MutableLiveData<List<Step>> getSteps() {
        return steps;
    }

    @Override
    protected Disposable loadData() {
        return ApiProvider.get().hook(ApiSource.class).detail(id)
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .subscribe(resource -> {
                    // The side values are written before setValue(resource) below, so an observer
                    // reacting to the Resource already finds header, ingredients and steps set
                    // from the same response.
                    if (resource.isStrictSuccessful()) {
                        RecipeDetail recipeDetail = resource.getData();
                        header.setValue(recipeDetail);
                        ingredients.setValue(recipeDetail.getIngredients());
                        steps.setValue(recipeDetail.getSteps());
                    } else {
                        // A non-successful response nulls all three, clearing any values left from
                        // an earlier load.
                        header.setValue(null);
                        ingredients.setValue(null);
                        steps.setValue(null);
                    }
                    setValue(resource);
                }, Throwable::printStackTrace);
    }

    /**
     * Stores the id only and starts no request; the new id is read on the next loadData call.
     */
    public void setId(String id) {
        this.id = id;
    }
}
