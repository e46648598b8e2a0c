/*
 * Plugs the GDT providers into the ad framework. It names the service and reports platform 3. For
 * ad type 1 it builds a splash provider, and for type 2 a banner provider.
 */
package com.synenor.gdtcomponent;

import androidx.annotation.NonNull;

import com.synenor.component.ad.BaseAdService;
import com.synenor.component.ad.api.AdViewProvider;
import com.synenor.component.ad.bean.Ad;

public class GdtService extends BaseAdService {

    @Override
    public String getName() {
        return "GdtService";
    }

    @Override
    public int getVersion() {
        return 0;

    }

    @Override
    public int getPriority() {
        return 0;
    }


    @Override
    public int getPlatform() {
        return 3;
    }

    @Override
    public AdViewProvider createProvider(@NonNull Ad ad) {
        switch (ad.getType()) {
            case 1:
                return new SplashAdProvider();
            case 2:
                return new BannerAdProvider();
        }
        // Any other ad type has no provider here and gets null.
        return null;
    }

    @Override
    public long defaultPolicyMillis(@NonNull Ad ad) {
        // Splash ads get a zero default policy, while other types keep the base class value.
        if (ad.getType() == 1) {
            return 0L;
        }
        return super.defaultPolicyMillis(ad);
    }

}
