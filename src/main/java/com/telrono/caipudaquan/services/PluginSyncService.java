package com.telrono.caipudaquan.services;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrono.caipudaquan.data.livedata.PluginLiveData;
import com.telrono.caipudaquan.data.realm.PluginInfo;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.caipudaquan.provider.RealmProvider;
import com.telrono.caipudaquan.utils.ApkPluginLoader;
import com.telrono.core.toolbox.RLog;
import com.telrono.retrofit.Transformations;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PluginSyncService extends IntentService {
    public PluginSyncService() {
        super("PluginSyncService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (RLog.isDebug) {
            RLog.d("-plugin-sync-startLoad");
        }
        ApiProvider.get()
                .hook(ApiSource.class)
                .adComponent()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .onErrorReturn(ApiProvider.errorReturn())
                .map(jsonObjectResource -> Transformations.<JsonObject, List<PluginInfo>>map(jsonObjectResource, input -> {
                    if (input != null) {
                        List<PluginInfo> list = ApiProvider.get().getGson()
                                .fromJson(input.get("list"), new TypeToken<List<PluginInfo>>() {
                                }.getType());
                        if (list == null)
                            return Collections.emptyList();
                        if (list.size() > 0) {
                            if (RLog.isDebug) {
                                RLog.d("AdPluginService", "-plugin-db-update");
                                for (PluginInfo pluginInfo : list) {
                                    RLog.d("AdPluginService: version-", pluginInfo.realmGet$version(), ",url:", pluginInfo.realmGet$url());
                                }
                            }
                            try (Realm realm = RealmProvider.create()) {
                                realm.beginTransaction();
                                realm.copyToRealmOrUpdate(list);
                                realm.commitTransaction();
                            }
                        }
                        return list;
                    } else {
                        return Collections.emptyList();
                    }
                }))
                .map(Resource::getData)
                .subscribe(pluginInfoList -> {
                    if (pluginInfoList.size() > 0) {
                        ApkPluginLoader.loadPlugin();
                        AtomicInteger atomicInteger = new AtomicInteger();
                        for (PluginInfo pluginInfo : pluginInfoList) {
                            atomicInteger.incrementAndGet();
                            if (pluginInfo.realmGet$initFlag() == 1) {
                                PluginLiveData.getInstance().loadPlugin(pluginInfo, atomicInteger);
                            }
                        }
                        if (RLog.isDebug) {
                            RLog.d("AdPluginService", "-plugin-loaded");
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (RLog.isDebug) {
                        RLog.d(throwable, "-plugin-sync-onError");
                    }
                });

    }
}
