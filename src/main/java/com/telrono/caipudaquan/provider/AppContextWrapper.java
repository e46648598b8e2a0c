/*
 * Declares the global services AppContext exposes: the API provider, a main-thread Realm that may
 * be null, a UI handler and the user repository. Its nested Builder makes the implementation
 * AppContext forwards to, given the AppContext itself.
 */
package com.telrono.caipudaquan.provider;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrono.caipudaquan.data.source.UserRepository;
import com.telrono.core.toolbox.WeakHandler;

import io.realm.Realm;

public interface AppContextWrapper {

    @NonNull
    ApiProvider getApiProvider();

    /**
     * May return null and is marked for main-thread use, so callers must check the result and stay
     * on the UI thread.
     */
    @MainThread
    @Nullable
    Realm getRealm();

    WeakHandler getUiHandler();

    UserRepository getUserRepository();

    /**
     * Package-private construction; build returns a new Lazy.Creator for the given AppContext each
     * time it is called.
     */
    final class Builder {

        private final AppContext sContext;

        Builder(AppContext sContext) {
            this.sContext = sContext;
        }

        AppContextWrapper build() {
            return new Lazy.Creator(sContext);
        }

    }

}
