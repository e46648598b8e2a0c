package com.telrono.caipudaquan.data.livedata.api;

import androidx.lifecycle.LiveData;

import com.telrono.caipudaquan.data.realm.RecipeCollect;
import com.telrono.caipudaquan.provider.RealmProvider;

import io.realm.Realm;
import io.realm.RealmResults;

public class RecipeCollectListLiveData extends LiveData<RealmResults<RecipeCollect>> {

    private Realm realm;

    @Override
    protected void onActive() {
        super.onActive();
        // Each activation opens a Realm and queries every collected recipe. The results belong to
        // that Realm and are unusable once it closes.
        realm = RealmProvider.create();
        RealmResults<RecipeCollect> realmResults = realm.where(RecipeCollect.class).findAll();
        setValue(realmResults);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        // The Realm is closed whenever no observer is active; the next activation opens a new one.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }
}
