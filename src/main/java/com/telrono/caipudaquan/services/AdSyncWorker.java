package com.telrono.caipudaquan.services;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telrono.caipudaquan.data.AppSettingRepository;
import com.telrono.caipudaquan.data.realm.RealmAd;
import com.telrono.caipudaquan.data.realm.RealmAds;
import com.telrono.caipudaquan.data.realm.RealmNode;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.caipudaquan.provider.RealmProvider;
import com.telrono.retrofit.JsonParser;
import com.telrono.retrofit.bean.Resource;

import io.realm.Realm;

import java.util.Map;

public class AdSyncWorker extends Worker {

    public AdSyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Resource<JsonObject> resource = ApiProvider.get().hook(ApiSource.class)
                .ad()
                .onErrorReturn(ApiProvider.errorReturn())
                .blockingFirst();
        if (resource.isStrictSuccessful()) {
            JsonObject data = resource.getData();
            if (data == null) {
                return Result.retry();
            }
            Realm realm = RealmProvider.create();
            AppSettingRepository settingRepository = AppSettingRepository.get();
            settingRepository.setAdEnable(JsonParser.asInt(data, "able", 1));
            settingRepository.setPluginEnable(JsonParser.asInt(data, "componentAble", 1));

            try {
                realm.beginTransaction();
                realm.where(RealmAds.class).findAll().deleteAllFromRealm();
                realm.where(RealmAd.class).findAll().deleteAllFromRealm();
                realm.where(RealmNode.class).findAll().deleteAllFromRealm();
                RealmAds ads;
                Gson gson = ApiProvider.get().getGson();
                JsonObject pos = JsonParser.asJsonObject(data, "pos");
                if (pos != null) {
                    for (Map.Entry<String, JsonElement> entry : pos.entrySet()) {
                        final String k = entry.getKey();
                        final String v = entry.getValue().getAsString();
                        ads = realm.createObject(RealmAds.class, k);
                        ads.realmSet$ids(v);
                    }
                }
                RealmAd realmAd;
                JsonArray adsArray = JsonParser.asJsonArray(data, "ads");
                if (adsArray != null) {
                    for (JsonElement element : adsArray) {
                        JsonObject je = element.getAsJsonObject();
                        realmAd = realm.copyToRealm(gson.fromJson(je, RealmAd.class));
                        JsonObject extra = JsonParser.asJsonObject(je, "extra");
                        if (extra != null) {
                            for (Map.Entry<String, JsonElement> entry : extra.entrySet()) {
                                final String k = entry.getKey();
                                final String v = entry.getValue().getAsString();
                                RealmNode realmNode = new RealmNode();
                                realmNode.realmSet$key(k);
                                realmNode.realmSet$value(v);
                                realmAd.realmGet$nodes().add(realmNode);
                            }
                        }
                    }
                }
                realm.commitTransaction();
            } finally {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.close();
            }
            // 组件开关打开时同步插件
            if (settingRepository.isPluginEnable()) {
                try {
                    getApplicationContext().startService(new Intent(getApplicationContext(), PluginSyncService.class));
                } catch (IllegalStateException ignored) {
                    // 后台时系统不允许启动服务，本次不同步插件
                }
            }
        } else {
            return Result.retry();
        }
        return Result.success();
    }
}
