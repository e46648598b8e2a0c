/*
 * Sets up and hands out Realm instances. init() must run once before create() or
 * executeTransaction() can open the default configuration. executeTransaction() then chooses
 * between opening a temporary instance, joining a running transaction and starting a new one.
 */
package com.telrono.caipudaquan.provider;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrono.caipudaquan.data.Key;
import com.telrono.caipudaquan.utils.UpgradeMigration;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;
import io.realm.RealmObject;

/**
 * 数据库提供者
 */
public final class RealmProvider {

    private RealmProvider() {
    }

    /**
     * 初始化数据库，默认配置使用当前版本及升级迁移
     * @param context Context
     */
    public static void init(Context context) {
        Realm.init(context);
        // Opening a file written with an older schema version runs UpgradeMigration up to V9.
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .schemaVersion(UpgradeMigration.Version.V9)
                .migration(new UpgradeMigration())
                .build();
        Realm.setDefaultConfiguration(configuration);
    }

    /**
     * 新建当前线程的Realm，由调用者关闭
     */
    public static Realm create() {
        // Each call returns an instance that the caller must close on the same thread.
        return Realm.getDefaultInstance();
    }

    /**
     * 应用级别的Realm，不需要关闭。Null off the main thread.
     */
    @Nullable
    public static Realm getApplicationRealm() {
        return AppContext.getInstance().getRealm();
    }

    /**
     * 执行事务
     * @param realm 为空或已关闭时使用临时的Realm；已在事务中时直接执行
     * @param transaction 事务
     */
    public static void executeTransaction(@Nullable Realm realm, @NonNull Realm.Transaction transaction) {
        if (realm == null || realm.isClosed()) {
            // try-with-resources closes the temporary instance even if the transaction throws.
            try (Realm temp = create()) {
                temp.executeTransaction(transaction);
            }
        } else if (realm.isInTransaction()) {
            // Realm refuses nested transactions, so inside an open one the body runs directly and
            // its changes commit with the outer transaction.
            transaction.execute(realm);
        } else {
            realm.executeTransaction(transaction);
        }
    }

    /**
     * A key that is a stored object is valid until it is deleted; any other key is valid.
     */
    public static boolean valid(Key key) {
        // Keys that are not a RealmModel pass at once; stored ones also stop being valid once
        // their Realm is closed.
        return !(key instanceof RealmModel) || RealmObject.isValid((RealmModel) key);
    }

    /**
     * Null-safe {@link RealmObject#isValid(RealmModel)}.
     */
    public static boolean realmValid(@Nullable RealmModel model) {
        return model != null && RealmObject.isValid(model);
    }
}
