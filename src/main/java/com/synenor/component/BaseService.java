/*
 * Stores the context passed to init so subclasses can fetch it later through getContext.
 */
package com.synenor.component;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

public abstract class BaseService implements IService {
    private Context context;


    @Override
    @CallSuper
    public void init(@Nullable final Context c) {
        // Overrides must call super, or getContext keeps returning null.
        context = c;
    }

    public final @Nullable Context getContext() {
        return context;
    }
}
