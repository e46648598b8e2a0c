package com.synenor.component.internal;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * An activity that is never started by the system: it is created by hand around the given context,
 * so the wrappers of {@link AdCompatDelegate} can be handed to code that asks for an Activity.
 */
public abstract class AbstractPluginHookActivity extends FragmentActivity {

    public AbstractPluginHookActivity(Context context) {
        attachBaseContext(context);
    }
}
