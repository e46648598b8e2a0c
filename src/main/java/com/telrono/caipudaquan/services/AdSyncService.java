package com.telrono.caipudaquan.services;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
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

import io.realm.Realm;

import java.util.Map;

public class AdSyncService extends IntentService {

    public AdSyncService() {
        super("AdSyncService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        ApiProvider.get()
                .hook(ApiSource.class)
                .ad()
                .subscribe(resource -> {
                            if (resource.isStrictSuccessful()) {
                                JsonObject data = resource.getData();
                                Realm realm = RealmProvider.create();
                                try {
                                    AppSettingRepository settingRepository = AppSettingRepository.get();
                                    settingRepository.setAdEnable(JsonParser.asInt(data, "able", 1));
                                    settingRepository.setPluginEnable(JsonParser.asInt(data, "componentAble", 1));

                                    realm.beginTransaction();
                                    realm.where(RealmAds.class).findAll().deleteAllFromRealm();
                                    realm.where(RealmAd.class).findAll().deleteAllFromRealm();
                                    realm.where(RealmNode.class).findAll().deleteAllFromRealm();
                                    RealmAds ads;
                                    Gson gson = ApiProvider.get().getGson();
                                    for (Map.Entry<String, JsonElement> entry : data.get("pos").getAsJsonObject().entrySet()) {
                                        final String k = entry.getKey();
                                        final String v = entry.getValue().getAsString();
                                        ads = realm.createObject(RealmAds.class, k);
                                        ads.realmSet$ids(v);
                                    }
                                    RealmAd realmAd;
                                    for (JsonElement element : data.get("ads").getAsJsonArray()) {
                                        JsonObject je = element.getAsJsonObject();
                                        realmAd = realm.copyToRealm(gson.fromJson(je, RealmAd.class));
                                        for (Map.Entry<String, JsonElement> entry : je.get("extra").getAsJsonObject().entrySet()) {
                                            final String k = entry.getKey();
                                            final String v = entry.getValue().getAsString();
                                            RealmNode realmNode = new RealmNode();
                                            realmNode.realmSet$key(k);
                                            realmNode.realmSet$value(v);
                                            realmAd.realmGet$nodes().add(realmNode);
                                        }
                                    }
                                    realm.commitTransaction();
                                } finally {
                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    realm.close();
                                }
                            }
                        }, Throwable::printStackTrace);
    }
}
