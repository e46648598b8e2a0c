/*
 * Service for one ad platform: it gives the platform for matching, the rotation delay and the
 * provider for each ad.
 */
package com.synenor.component.ad.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.synenor.component.IService;
import com.synenor.component.ad.bean.Ad;

public
interface IAdService extends IService {
    int getPlatform();

    /**
     * Used when an ad's getTimeMillis() is 0; a value of 0 or less means no rotation.
     */
    long defaultPolicyMillis(@NonNull Ad ad);

    @Nullable
    AdViewProvider createProvider(@NonNull Ad ad);
}
