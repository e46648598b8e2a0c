/*
 * Default IAdService behaviour: a 5000 ms rotation delay, an empty init, matching ads by platform
 * and version, and ordering services by priority.
 */
package com.synenor.component.ad;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.synenor.component.IService;
import com.synenor.component.ad.api.IAdService;
import com.synenor.component.ad.bean.Ad;

import java.util.Locale;

public
abstract class BaseAdService implements IAdService {

    private static final String TAG = "VA.BaseAdService";

    @Override
    public long defaultPolicyMillis(@NonNull Ad ad) {
        // Used only when an ad's own getTimeMillis() is 0.
        return 5 * 1000;
    }

    @Override
    public void init(@Nullable Context context) {
    }

    @Override
    public boolean accept(Object data) {
        boolean accept = false;
        if (data instanceof Ad) {
            Ad ad = (Ad) data;
            // Example: a service of version 3 rejects an ad whose minPlatformVersion is 4, even on
            // the same platform.
            if (getPlatform() == ad.getPlatform() && getVersion() >= ad.getMinPlatformVersion()) {
                accept = true;
            }
        }
        if (AdLoader.Creator.DEBUG) {
            Log.d(TAG, String.format(Locale.getDefault(), "%s:%d,accept:%s", getName(), getVersion(), accept));
        }
        return accept;
    }

    @Override
    public int compareTo(@NonNull IService service) {
        // Reversed, so a higher priority sorts first: priority 10 against 5 gives 5 - 10 = -5.
        return service.getPriority() - getPriority();
    }
}
