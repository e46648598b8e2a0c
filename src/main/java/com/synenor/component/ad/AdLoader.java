/*
 * Entry point for loading ads: a loader turns a binder into an UnBinder, and Creator wraps an
 * activity or fragment through AdCompatDelegate before handing it to the dispatcher.
 */
package com.synenor.component.ad;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.synenor.component.ad.api.AdBinder;
import com.synenor.component.ad.api.UnBinder;
import com.synenor.component.ad.bean.Ad;
import com.synenor.component.internal.AdCompatDelegate;

import java.util.List;

public
interface AdLoader {
    @NonNull
    UnBinder loadAd(@NonNull AdBinder callback);


    /**
     * Shared loader for an empty list: it sets a no-op unbinder so the caller can still call
     * unbind, then reports noAd.
     */
    AdLoader NO_AD = new AdLoader() {
        @Override
        public @NonNull
        UnBinder loadAd(@NonNull AdBinder callback) {
            callback.setUnBinder(UnBinder.NO_OP);
            callback.noAd();
            return callback.getUnBinder();
        }
    };

    final class Creator {

        /**
         * Turns on the debug logs in the dispatcher and in BaseAdService.accept.
         */
        public static boolean DEBUG;
        /**
         * Read by the dispatcher's unbinder to decide whether unbinding finishes the Activity.
         */
        public static boolean WRAP_ACTIVITY = true;
        public static boolean WRAP_FRAGMENT = true;

        public static AdLoader with(AppCompatActivity activity, @Nullable List<? extends Ad> ads) {
            final Activity mActivity = AdCompatDelegate.create(activity);
            return AdDispatcher.get().with(mActivity, ads);
        }

        public static AdLoader with(Fragment fragment, @Nullable List<? extends Ad> ads) {
            final Activity mActivity = AdCompatDelegate.create(fragment);
            return AdDispatcher.get().with(mActivity, ads);
        }
    }
}
