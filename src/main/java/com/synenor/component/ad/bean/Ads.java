/*
 * Holds a cursor into a chain built from a non-empty ad list; with two or more ads the last link
 * returns to the first, so next cycles endlessly. remove unlinks the current ad and steps the
 * cursor back to its predecessor, and destroy drops the cursor.
 */
package com.synenor.component.ad.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import java.util.List;

/**
 * 可循环的广告序列
 *
 */
public final class Ads {

  @Nullable
  private CircleTree ad;

  private Ads(@NonNull @Size(min = 1) List<? extends Ad> ads) {
    this.ad = CircleTree.create(ads.iterator());
  }

  @Nullable
  public static Ads create(@Nullable List<? extends Ad> ads) {
    if (ads != null && !ads.isEmpty()) {
      return new Ads(ads);
    }
    return null;
  }

  public void destroy() {
    this.ad = null;
  }

  public boolean hasNext() {
    return this.ad != null && this.ad.hasNext();
  }

  @Nullable
  public Ad next() {
    if (this.ad != null && this.ad.hasNext()) {
      this.ad = this.ad.next();
      return this.ad;
    }

    // With no successor the cursor stays put and the same ad comes back; after destroy this is
    // null.
    return this.ad;
  }

  public void remove() {
    if (this.ad != null) {
      this.ad = this.ad.remove();
    }
  }
}
