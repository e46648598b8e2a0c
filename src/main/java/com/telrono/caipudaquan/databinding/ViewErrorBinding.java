/*
 * Wraps the view_error layout, whose root is a LoadErrorView with no child fields. inflate reads
 * the layout and passes the root to bind, which checks for null and then casts. All behaviour
 * lives in LoadErrorView, and getRoot is the only way to reach it.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.ui.LoadErrorView;

public final class ViewErrorBinding implements ViewBinding {
  @NonNull
  private final LoadErrorView rootView;

  private ViewErrorBinding(@NonNull LoadErrorView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LoadErrorView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. addView attaches the view when asked, which
    // requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.view_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewErrorBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message rootView, not a cast error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a LoadErrorView throws ClassCastException.
    return new ViewErrorBinding((LoadErrorView) rootView);
  }
}
