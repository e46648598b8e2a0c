/*
 * Manages the signed-in user in the local Realm database: lookups, the guest placeholder, profile
 * edits, logout, phone and third-party login, and account binding. Both login flows first collect
 * the ids of locally favourited topics and recipes (from), send them with the request, store the
 * returned user only on a strictly successful reply, and then delete those local favourites. Login
 * state is the login flag on a User row: logout clears it, and each profile setter changes the
 * flagged row in a transaction and does nothing when no row is flagged. Replies and errors from
 * the network end in getLoginObserver, which closes the dialog and shows any message.
 */
package com.telrono.caipudaquan.data.realm;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LifecycleOwner;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import com.telrono.caipudaquan.activities.user.BindPhoneActivity;
import com.telrono.caipudaquan.activities.user.LoginActivity;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.init.UmengInitializer;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.caipudaquan.provider.AppContext;
import com.telrono.caipudaquan.provider.RealmProvider;
import com.telrono.caipudaquan.provider.request.LifeTransformer;
import com.telrono.caipudaquan.utils.HintAble;
import com.telrono.core.toolbox.ActivityCompat;
import com.telrono.core.toolbox.RLog;
import com.telrono.core.toolbox.TextUtilsCompat;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;
import io.realm.Realm;
import io.realm.RealmResults;

public final class UserManager {
    /**
     * Sentinel id for a guest; isGuide treats it the same as an empty id.
     */
    public static final String GUIDE_USERID = "-1";
    /**
     * One shared unmanaged placeholder returned instead of null, so a change made to it is seen by
     * every caller.
     */
    public static final User GUIDE = new User(GUIDE_USERID);

    @NonNull
    public static User findFirst(Realm realm, String userId) {
        return findFirst(realm, userId, false);
    }

    /**
     * Never returns null: a null or closed realm gives GUIDE, and so does a missing user when
     * cache is false. With cache true, a missing row is created holding only the id and then
     * queried again, so the caller gets the managed object.
     */
    @NonNull
    public static User findFirst(Realm realm, String userId, boolean cache) {
        if (realm == null || realm.isClosed()) {
            return GUIDE;
        }
        User user = realm.where(User.class)
                .equalTo(User.Properties.ID, userId)
                .findFirst();
        if (user == null && cache) {
            // Opens its own write transaction, so the realm must not already be inside one when
            // cache is true.
            realm.executeTransaction(r -> r.createObject(User.class, userId));
            user = realm.where(User.class).equalTo(User.Properties.ID, userId).findFirst();
        }
        return user == null ? GUIDE : user;
    }

    /**
     * Returns null when the realm is unusable or no row is flagged; if several rows are flagged,
     * the first one found is used.
     */
    @Nullable
    public static User findLogin(Realm realm) {
        if (realm == null || realm.isClosed()) {
            return null;
        }
        return realm.where(User.class)
                .equalTo(User.Properties.LOGIN_STATE, true)
                .findFirst();
    }

    /**
     * Deferred, so the database is read at subscription time rather than when the stream is built.
     * Each table becomes a comma-joined id string, e.g. topics "a" and "b" give "a,b"; a string
     * stays null when its table is empty. The ids are copied into strings before
     * try-with-resources closes the realm.
     */
    private static Observable<UploadPack> from() {
        return Observable.defer(() -> {
            try (Realm realm = RealmProvider.create()) {
                String codes = null, ids = null;
                RealmResults<RecipeTopicCollect> topic = realm.where(RecipeTopicCollect.class)
                        .findAll();
                if (!topic.isEmpty()) {
                    ids = TextUtilsCompat.join(",", topic, new TextUtilsCompat.ProcessJoinFiledCallback<RecipeTopicCollect, String>() {
                        @Override
                        public boolean filter(String s) {
                            return !TextUtils.isEmpty(s);
                        }

                        @Nullable
                        @Override
                        public String process(RecipeTopicCollect item) {
                            // Deleted or invalid rows map to null, and filter then drops null or
                            // empty ids, so the joined string has no blank entries.
                            return item == null || !item.isValid() ? null : item.realmGet$id();
                        }
                    });
                }

                RealmResults<RecipeCollect> recipes = realm.where(RecipeCollect.class)
                        .findAll();
                if (!recipes.isEmpty()) {
                    codes = TextUtilsCompat.join(",", recipes, new TextUtilsCompat.ProcessJoinFiledCallback<RecipeCollect, String>() {
                        @Override
                        public boolean filter(String s) {
                            return !TextUtils.isEmpty(s);
                        }

                        @Nullable
                        @Override
                        public String process(RecipeCollect item) {
                            return item == null || !item.isValid() ? null : item.realmGet$id();
                        }
                    });
                }
                return Observable.just(new UploadPack(ids, codes));
            }
        });
    }

    /**
     * Shared by both login flows and by binding. On a reply it closes the dialog and shows the
     * server message only when the reply is not strictly successful. On an error it closes the
     * dialog, logs in debug builds and shows the error message. Either HintAble may be null.
     */
    public static LambdaObserver<Resource<?>> getLoginObserver(@Nullable HintAble dialog, @Nullable HintAble hintAble) {
        return new LambdaObserver<>(o -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (!o.isStrictSuccessful()) {
                if (hintAble != null) {
                    hintAble.showHint(o.getMessage());
                }
            }
        }, e -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (RLog.isDebug) {
                RLog.e(e);
            }
            if (hintAble != null) {
                hintAble.showHint(e.getMessage());
            }
        }, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    /**
     * A null user, an invalid (deleted) one, one with no id or one with the guest id all count as
     * a guest.
     */
    public static boolean isGuide(@Nullable User user) {
        return user == null || !user.isValid() || isGuide(user.getUserId());
    }

    public static boolean isGuide(String userId) {
        return TextUtils.isEmpty(userId) || GUIDE_USERID.equals(userId);
    }

    public static boolean loginCheck(Context context) {
        // Counts as logged out only when both the repository and the database report a guest. The
        // method returns true when logged in; otherwise it opens the login screen and returns
        // false.
        boolean check = AppContext.getInstance().getUserRepository().isGuide()
                && UserManager.isGuide(loginId());
        // 检查未登录跳转登录页面
        if (check) {
            ActivityCompat.startActivity(context, LoginActivity.class);
        }
        return !check;
    }

    /**
     * Opens and closes its own realm on each call, and returns GUIDE_USERID instead of null when
     * nobody is logged in.
     */
    public static String loginId() {
        try (Realm realm = RealmProvider.create()) {
            User login = findLogin(realm);
            return isGuide(login) ? UserManager.GUIDE_USERID : login.getUserId();
        }
    }

    /**
     * Only clears the flag; the user row and its data stay in the database.
     */
    public static void logout() {
        RealmProvider.executeTransaction(RealmProvider.getApplicationRealm(), realm -> {
            User login = findLogin(realm);
            if (login != null) {
                login.realmSet$login(false);
            }
        });
    }

    // Phone Login
    public static void phoneLogin(LifecycleOwner owner, HintAble dialog, HintAble hintAble, String code) {
        // The favourite ids must be gathered before the request because they are sent with it.
        // Only a strictly successful reply is saved, but the resource is always passed on so the
        // observer can report failures.
        from().flatMap(pack -> // upload the ids and obtain the user info
                ApiProvider.get().get(ApiSource.class).phoneLogin(code, pack.ids, pack.codes)
                        .map(resource -> {
                            if (resource.isStrictSuccessful()) {
                                User user = resource.getData();
                                saveOrUpdateUser(user);
                            }
                            return resource;
                        }))
                .compose(LifeTransformer.bind(owner))
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .subscribe(getLoginObserver(dialog, hintAble));
    }

    /**
     * Steps run in this order: store the user, which JsonAdapter marked as logged in; report the
     * sign-in; open phone binding if the server asked for it; then delete the local favourites
     * that went up with the login request. showBindPhone is read from the parsed object because
     * Realm does not store it.
     */
    @WorkerThread
    private static void saveOrUpdateUser(User user) {
        try (Realm realm = RealmProvider.create()) {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(user));
        }
        UmengInitializer.Instance.onProfileSignIn(user.getUserId());
        if (user.showBindPhone) {
            // 提示绑定手机号
            BindPhoneActivity.bind(AppContext.getInstance());
        }
        // 删除收藏 待上传到服务器
        try (Realm realm = RealmProvider.create()) {
            // The delete is queued asynchronously, so this method can return before the favourites
            // are gone.
            realm.executeTransactionAsync(r -> {
                r.where(RecipeTopicCollect.class).findAll().deleteAllFromRealm();
                r.where(RecipeCollect.class).findAll().deleteAllFromRealm();
            });
        }
    }

    /**
     * Changes only the logged-in row and does nothing when no row is flagged; setGender,
     * updateNickName and updatePhone below work the same way.
     */
    public static void setAvatar(String avatar) {
        RealmProvider.executeTransaction(RealmProvider.getApplicationRealm(), realm -> {
            User login = findLogin(realm);
            if (login != null) {
                login.realmSet$avatar(avatar);
            }
        });
    }

    public static void setGender(String gender) {
        RealmProvider.executeTransaction(RealmProvider.getApplicationRealm(), realm -> {
            User login = findLogin(realm);
            if (login != null) {
                login.realmSet$gender(gender);
            }
        });
    }

    // Third-Party Account Binding
    public static void thirdPartyBind(LifecycleOwner owner, HintAble dialog, HintAble hintAble, Platform platform) {
        // Built from the platform's stored login data; its uid is sent to the server but not kept
        // locally.
        final ThirdAccount account = new ThirdAccount(platform);
        ApiProvider.get().get(ApiSource.class)
                .bindThird(account.getUid(),
                        account.getType(),
                        account.getName(),
                        account.getAvatar())
                .map(resource -> {
                    // This checks isSuccessful, unlike the strict check in the login flows; on
                    // success the account is added to the logged-in user's list in one
                    // transaction.
                    if (resource.isSuccessful()) {
                        try (Realm realm = RealmProvider.create()) {
                            realm.executeTransaction(r -> {
                                User login = UserManager.findLogin(r);
                                if (login != null) {
                                    // Adding an unmanaged ThirdAccount to a managed RealmList
                                    // stores it in Realm as a new row.
                                    login.getThirdAccounts().add(account);
                                }
                            });
                        }
                    }
                    return resource;
                })
                .compose(LifeTransformer.bind(owner))
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .subscribe(getLoginObserver(dialog, hintAble));
    }

    // Third-Party Account Login
    public static void thirdPartyLogin(LifecycleOwner owner, HintAble dialog, HintAble hintAble, Platform platform) {
        PlatformDb db = platform.getDb();
        String name = platform.getName();

        // The platform data is read when the call is made, outside the stream; only the favourite
        // ids are read later, at subscription.
        int type = ThirdAccount.typeOf(name);
        String uid = db.getUserId();
        String userName = db.getUserName();
        String avatar = db.getUserIcon();
        from().flatMap(pack -> ApiProvider.get().get(ApiSource.class)
                        .thirdPartyLogin(uid, type, userName, avatar, pack.ids, pack.codes).map(resource -> {
                            if (resource.isStrictSuccessful()) {
                                User user = resource.getData();
                                saveOrUpdateUser(user);
                            }
                            return resource;
                        })
                ).compose(LifeTransformer.bind(owner))
                .compose(ApiProvider.requestSchedulers())
                .onErrorReturn(ApiProvider.errorReturn())
                .subscribe(getLoginObserver(dialog, hintAble));
    }

    public static void updateNickName(String name) {
        RealmProvider.executeTransaction(RealmProvider.getApplicationRealm(), realm -> {
            User login = findLogin(realm);
            if (login != null) {
                login.realmSet$name(name);
            }
        });
    }

    public static void updatePhone(String phone) {
        RealmProvider.executeTransaction(RealmProvider.getApplicationRealm(), realm -> {
            User login = findLogin(realm);
            if (login != null) {
                login.realmSet$phone(phone);
            }
        });
    }

    /**
     * Carries the two comma-joined id strings from from() to the login request; either one may be
     * null.
     */
    @Deprecated
    private static final class UploadPack {
        private String ids, codes;

        UploadPack(String ids, String codes) {
            this.ids = ids;
            this.codes = codes;
        }
    }
}
