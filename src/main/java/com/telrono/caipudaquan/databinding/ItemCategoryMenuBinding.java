/*
 * Wraps a layout made of a single TextView that is also the root, so there are no fields beyond
 * the root and no id lookups.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrono.caipudaquan.R;

import java.util.Objects;

public final class ItemCategoryMenuBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemCategoryMenuBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, and parent, if given, only supplies layout params until
    // addView runs.
    View root = inflater.inflate(R.layout.item_category_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryMenuBinding bind(@NonNull View rootView) {
    // A null view fails here with the message rootView. A root that is not a TextView fails at the
    // cast below with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");

    return new ItemCategoryMenuBinding((TextView) rootView);
  }
}
