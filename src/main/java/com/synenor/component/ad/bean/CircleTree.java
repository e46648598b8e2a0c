package com.synenor.component.ad.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

import java.util.Iterator;

/**
 * Node wrapping one Ad. Each node links to its successor and its parent, and with two or more ads
 * the last node links back to the first.
 */
class CircleTree implements Ad {

  @NonNull
  private final Ad ad;
  private CircleTree parent;
  private CircleTree next;

  private CircleTree(CircleTree root, CircleTree parent,
                     @NonNull Iterator<? extends Ad> ads) {
    this.ad = ads.next();
    this.parent = parent;

    // The chain is built recursively, one nested constructor call per remaining ad. The first node
    // passes itself on as root.
    if (ads.hasNext()) {
      this.next = new CircleTree(root == null ? this : root, this, ads);
    } else {
      if (this == root) {
        return;
      }
      // the last node links back to the root to close the circle
      this.next = root;
      // root is null only for a one-ad list. That node gets no successor, so hasNext() is false.
      if (this.next != null) {
        this.next.parent = this;
      }
    }
  }

  static CircleTree create(@NonNull @Size(min = 1) Iterator<? extends Ad> ads) {
    return new CircleTree(null, null, ads);
  }

  @Override
  public String getExtra(String key) {
    return ad.getExtra(key);
  }

  @Override
  public String getId() {
    return ad.getId();
  }

  @Override
  public int getType() {
    return ad.getType();
  }

  @Override
  public int getTimeMillis() {
    return ad.getTimeMillis();
  }

  @Override
  public int getPlatform() {
    return ad.getPlatform();
  }

  @Override
  public int getMinPlatformVersion() {
    return ad.getMinPlatformVersion();
  }

  public boolean hasNext() {
    return next != null;
  }

  public CircleTree next() {
    return next;
  }

  /**
   * Points the parent past this node and returns the parent as the new cursor. With a single ad
   * left there is no other parent, so null is returned.
   */
  public CircleTree remove() {
    if (this.parent == this) {
      return null;
    }
    if (this.parent != null) {
      this.parent.next = this.next;
      if (this.next != null) {
        this.next.parent = this.parent;
      }
    }
    return this.parent;
  }
}
