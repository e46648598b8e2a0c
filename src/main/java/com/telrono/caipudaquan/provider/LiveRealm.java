/*
 * Keeps an open Realm as live data. Whenever it gains an active observer, it opens a fresh Realm
 * if none is held or the held one was closed. When an observing owner is destroyed and
 * hasActiveOwner() reports false, it closes the Realm and clears the value.
 */
package com.telrono.caipudaquan.provider;

import androidx.lifecycle.LifecycleOwner;

import com.telrono.caipudaquan.data.livedata.AbstractLifeData;

import io.realm.Realm;

/**
 * 当前Realm<p>
 * 作为{@link androidx.lifecycle.LiveData},方便使用观察者模式<p>
 * Activity/Fragment 可以直接使用以代替持有{@link Realm}并确保{@link Realm}是打开的
 */
public class LiveRealm extends AbstractLifeData<Realm> {

    @Override
    protected void onActive() {
        super.onActive();
        Realm realm = getValue();
        if (realm == null || realm.isClosed()) {
            setValue(RealmProvider.create());
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        Realm realm = getValue();
        if (realm != null) {
            if (!hasActiveOwner()) {
                realm.close();
                setValue(null);
            }
        }
    }
}
