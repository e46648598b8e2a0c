/*
 * Toggles the collected state of an ICollectAble through the API and reflects the server's answer
 * in the UI. The answer updates the item, an adapter row, an optional selectable counter view, a
 * result intent and a cache entry. It also builds two endpoint URLs from ids.
 */
package com.telrono.caipudaquan.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telrono.caipudaquan.data.ICollectAble;
import com.telrono.caipudaquan.data.realm.UserManager;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.caipudaquan.provider.ViewModelProviderOwner;
import com.telrono.caipudaquan.provider.request.LifeTransformer;
import com.telrono.core.toolbox.RLog;
import com.telrono.core.toolbox.TextUtilsCompat;
import com.telrono.retrofit.JsonParser;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class CollectHelper {

    /**
     * With null data a hint is shown and nothing is sent; when loginCheck fails nothing happens.
     * Otherwise a non-cancelable loading hint stays up while the request runs.
     */
    public static void collected(@NonNull ViewModelProviderOwner viewModelProviderOwner, @Nullable final View view, @Nullable final ICollectAble data, @Nullable final RecyclerView.Adapter adapter, final int position, @Nullable final String invalidateLiveData) {
        if (data == null) {
            viewModelProviderOwner.getHintAble().showHint("别着急，还在加载中");
            return;
        }
        if (UserManager.loginCheck(viewModelProviderOwner.getContext())) {
            final HintAble loadingAble = viewModelProviderOwner.getLoadingAble();
            loadingAble.setCancelAble(false);
            loadingAble.showHint("请稍候");
            // The current state is sent: 1 when already collected, 0 when not.
            int type = data.isCollected() ? 1 : 0;
            Observable<Resource<JsonObject>> call = ApiProvider.get()
                    .get(ApiSource.class)
                    .toggleCollected(data.getId(), data.getId(), data.getType(), type);
            // The request is bound to the owner's lifecycle and runs on the request schedulers.
            call.compose(LifeTransformer.bind(viewModelProviderOwner))
                    .onErrorReturn(ApiProvider.errorReturn())
                    .compose(ApiProvider.requestSchedulers())
                    .subscribe(new Consumer<Resource<JsonObject>>() {
                        @Override
                        public void accept(Resource<JsonObject> resource) throws Exception {
                            loadingAble.dismiss();
                            String msg;
                            // Only a strict success updates any state; otherwise the server's
                            // message is shown.
                            if (resource.isStrictSuccessful()) {
                                loadingAble.setCancelAble(true);
                                // 更新界面收藏状态
                                JsonObject object = resource.getData();
                                // The new state is read from the response's IsCollect field rather
                                // than flipped locally.
                                data.setCollected(JsonParser.asBoolean(object, "IsCollect"));
                                if (adapter != null) {
                                    adapter.notifyItemChanged(position);
                                }
                                // The result intent carries the id and the new state so the caller
                                // can update its own copy.
                                Intent intent = new Intent();
                                intent.putExtra("id", data.getId());
                                intent.putExtra("data", data.isCollected());
                                viewModelProviderOwner.notifyResult(Activity.RESULT_OK, intent);
                                if (view != null) {
                                    view.setSelected(data.isCollected());
                                    if (view instanceof TextView) {
                                        TextView textView = (TextView) view;
                                        String text = textView.getText().toString();
                                        // A numeric label is treated as a collect counter: "12"
                                        // becomes "13" after collecting and "11" after
                                        // un-collecting. Non-numeric text is left as it is.
                                        if (TextUtilsCompat.isNumber(text)) {
                                            int integer = Integer.valueOf(text);
                                            textView.setText(String.valueOf(integer + (data.isCollected() ? 1 : -1)));
                                        }
                                    }
                                }
                                // Deletes the cached response stored under this key so the next
                                // load fetches fresh data.
                                if (!TextUtils.isEmpty(invalidateLiveData)) {
                                    ApiProvider.get().getCache().delete(invalidateLiveData);
                                }
                                msg = data.isCollected() ? "收藏成功" : "取消成功";
                            } else {
                                msg = resource.getMessage();
                            }
                            viewModelProviderOwner.getHintAble().showHint(msg);
                        }
                    }, new Consumer<Throwable>() {
                        // On error the loading state is reset and the error logged; no hint is
                        // shown.
                        @Override
                        public void accept(Throwable e) throws Exception {
                            loadingAble.dismiss();
                            loadingAble.setCancelAble(true);
                            RLog.e(e);
                        }
                    });
        }
    }

    /**
     * Variant without a list adapter; the position -1 is never used because adapter is null.
     */
    public static void collected(@NonNull ViewModelProviderOwner viewModelProviderOwner, @Nullable View view, @Nullable ICollectAble data, @Nullable final String invalidateLiveData) {
        collected(viewModelProviderOwner, view, data, null, -1, invalidateLiveData);
    }

    /**
     * Appends the recipe id, unencoded, to a fixed detail endpoint.
     */
    public static String urlOfRecipeDetail(String recipeId) {
        return "https://api.recipes.example/v3/dish/detail/" + recipeId;
    }

    /**
     * Appends the topic id, unencoded, as the id query parameter of a fixed topic-list endpoint.
     */
    public static String urlOfRecipeTopicList(String topicId) {
        return "https://api.recipes.example/v3/dish/food/themeFood?id=" + topicId;
    }
}
