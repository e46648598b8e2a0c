/*
 * Wraps the root of the custom_tab_circle layout as a plain View with no child references, so bind
 * needs only the root and looks up no ids.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrono.caipudaquan.R;

public final class CustomTabCircleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private CustomTabCircleBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true needs a non-null parent, since addView is called on it by hand.
    View root = inflater.inflate(R.layout.custom_tab_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabCircleBinding bind(@NonNull View rootView) {
    // This null check is the one failure bind can raise, since there are no child ids to report as
    // missing.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CustomTabCircleBinding(rootView);
  }
}
