/*
 * Binds the item_scroll_to_top layout, whose root is itself a FloatingActionButton. bind casts
 * that root and stores it twice, as the root and as backTopButton, so both fields always refer to
 * the same view.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telrono.caipudaquan.R;

public final class ItemScrollToTopBinding implements ViewBinding {
  @NonNull
  private final FloatingActionButton rootView;

  @NonNull
  public final FloatingActionButton backTopButton;

  private ItemScrollToTopBinding(@NonNull FloatingActionButton rootView,
      @NonNull FloatingActionButton backTopButton) {
    this.rootView = rootView;
    this.backTopButton = backTopButton;
  }

  @Override
  @NonNull
  public FloatingActionButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScrollToTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScrollToTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but does not attach, so the button, not the
    // parent, is returned.
    View root = inflater.inflate(R.layout.item_scroll_to_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScrollToTopBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is what rejects a null root, with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FloatingActionButton backTopButton = (FloatingActionButton) rootView;

    return new ItemScrollToTopBinding((FloatingActionButton) rootView, backTopButton);
  }
}
