/*
 * A process-wide Context that also exposes the API provider, Realm, UI handler and user
 * repository. The context is created lazily by a holder class, and each service call is forwarded
 * to an AppContextWrapper made by AppContextWrapper.Builder. getInstance reattaches the
 * application context if none was available when the singleton was built.
 */
package com.telrono.caipudaquan.provider;

import android.annotation.SuppressLint;
import android.content.ContextWrapper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrono.caipudaquan.data.source.UserRepository;
import com.telrono.core.toolbox.AppUtil;
import com.telrono.core.toolbox.WeakHandler;

import io.realm.Realm;

/**
 * 仅用来获取一些全局信息
 */
@SuppressLint("StaticFieldLeak")
public final class AppContext extends ContextWrapper implements AppContextWrapper {

    private final AppContextWrapper actual;

    /**
     * Runs once, on the first getInstance, because the holder class loads lazily; class
     * initialization makes that creation thread-safe.
     */
    private AppContext() {
        super(AppUtil.getContext());
        actual = new Builder(this).build();
    }

    /**
     * ContextWrapper rejects a second attachBaseContext, so the context is attached only while the
     * base is still null.
     */
    private AppContext attachBaseContextIfNeed() {
        if (getBaseContext() == null) {
            attachBaseContext(AppUtil.getContext());
        }
        return this;
    }

    public static AppContext getInstance() {
        return Singleton.INSTANCE.attachBaseContextIfNeed();
    }

    @NonNull
    @Override
    public ApiProvider getApiProvider() {
        return actual.getApiProvider();
    }

    @MainThread
    @Nullable
    @Override
    public Realm getRealm() {
        return actual.getRealm();
    }

    @Override
    public WeakHandler getUiHandler() {
        return actual.getUiHandler();
    }

    @Override
    public UserRepository getUserRepository() {
        return actual.getUserRepository();
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first used, inside getInstance.
     */
    private static final class Singleton {

        private static final AppContext INSTANCE = new AppContext();

    }
}
