/*
 * Binds layout activity_recipe_category, which exposes no child views by id, so the binding only
 * holds the inflated root. The root is typed as plain View, so bind has no cast that could fail.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrono.caipudaquan.R;

public final class ActivityRecipeCategoryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ActivityRecipeCategoryBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecipeCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecipeCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout root is returned; a true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_recipe_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecipeCategoryBinding bind(@NonNull View rootView) {
    // With no child lookups and no cast, this null check is the only condition bind can fail on.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityRecipeCategoryBinding(rootView);
  }
}
