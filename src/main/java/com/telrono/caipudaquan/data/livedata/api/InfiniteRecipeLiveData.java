/*
 * Keeps a queue of random recipes that callers drain one at a time with pop(), fetching another
 * page whenever the queue runs low. Each response is merged with what is still queued and stored
 * as the live value. The public getValue() is overridden to return null, so the queue is read
 * through pop().
 */
package com.telrono.caipudaquan.data.livedata.api;

import androidx.annotation.Nullable;

import com.telrono.caipudaquan.data.Recipe;
import com.telrono.caipudaquan.data.RequestPageAbleLiveData;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.core.toolbox.FlagUtils;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class InfiniteRecipeLiveData extends RequestPageAbleLiveData<Resource<List<Recipe>>> {

    /**
     * This is the refill threshold: once 30 or fewer recipes remain after a pop, the next page is
     * requested.
     */
    private static final int REQUEST_SIZE = 30;

    private final int random;

    public InfiniteRecipeLiveData() {
        // The public constructor fixes the request's random parameter at 60.
        this(60);
    }

    private InfiniteRecipeLiveData(int random) {
        this.random = random;
    }

    @Nullable
    private Resource<List<Recipe>> getValueInternal() {
        return super.getValue();
    }

    /**
     * This always returns null; the real value is read through getValueInternal(), which calls
     * super.
     */
    @Override
    @Nullable
    @Deprecated
    public Resource<List<Recipe>> getValue() {
        return null;
    }

    @Override
    protected Disposable loadData() {
        return ApiProvider.get().hook(ApiSource.class)
                .random(random, getPage())
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .subscribe(resource -> {
                    Resource<List<Recipe>> liveValue = getValueInternal();
                    if (liveValue != null) {
                        // The queued recipes are appended after the new page's list, so fresh
                        // entries are popped first. For example, 25 queued plus a 30-recipe page
                        // gives 55, with the new 30 in front. A page with null data keeps the old
                        // value instead.
                        List<Recipe> data = resource.getData();
                        if (data != null) {
                            if (liveValue.getData() != null) {
                                data.addAll(liveValue.getData());
                            }
                        } else {
                            resource = liveValue;
                        }
                    }
                    setValue(resource);
                    // Every response resets the page total to Integer.MAX_VALUE, so the page count
                    // never caps further loads.
                    setTotalPage(Integer.MAX_VALUE);
                }, Throwable::printStackTrace);
    }

    public Recipe pop() {
        Resource<List<Recipe>> liveValue = getValueInternal();
        List<Recipe> data = liveValue == null ? null : liveValue.getData();
        if(data == null || data.isEmpty()){
            return null;
        }
        Recipe recipe = data.remove(0);
        // For example, with 31 queued, a pop leaves 30 and triggers loadNext().
        if (data.size() <= REQUEST_SIZE) {
            //检查当前状态
            if (!FlagUtils.contains(getStateLive().getValue(), 8)) {
                loadNext();
            }
        }
        return recipe;
    }
}
