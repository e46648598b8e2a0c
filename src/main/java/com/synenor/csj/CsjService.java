/*
 * Registers the TTAdSdk-backed platform with the base ad service, reporting a fixed platform id,
 * name, version and priority, a default policy time per ad type, and a view provider per type.
 */
package com.synenor.csj;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.synenor.component.ad.BaseAdService;
import com.synenor.component.ad.api.AdViewProvider;
import com.synenor.component.ad.bean.Ad;

public class CsjService extends BaseAdService {
  @Override
  public int getPlatform() {
    return 5;
  }

  @Override
  public String getName() {
    return "CsjService";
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
  public long defaultPolicyMillis(@NonNull Ad ad) {
    // type 1: splash
    if (ad.getType() == 1) {
      return 0;
    }
    // Non-splash types get 30 000 ms, splash gets 0.
    return 30 * 1000;
  }

  @Override
  public void init(@Nullable Context context) {
    super.init(context);
  }

  @Override
  public AdViewProvider createProvider(@NonNull Ad ad) {
    // Type 2 gets a banner provider, type 1 a splash provider, and any other type null.
    switch (ad.getType()) {
      case 2:
        return new BannerAdProvider();
      case 1:
        return new SplashAdProvider();
    }
    return null;
  }
}
