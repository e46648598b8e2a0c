/*
 * Binds a layout whose root is itself the ad FrameLayout, so no child lookup happens and the only
 * failures are a null or wrongly typed root.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrono.caipudaquan.R;

import java.util.Objects;

public final class FrameAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adFrame;

  private FrameAdBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adFrame) {
    this.rootView = rootView;
    this.adFrame = adFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent supplies layout params only, and attaching waits for the addView step.
    View root = inflater.inflate(R.layout.frame_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameAdBinding bind(@NonNull View rootView) {
    // Throws NullPointerException with the message rootView when given null, before any cast.
    Objects.requireNonNull(rootView, "rootView");

    // adFrame and the root are the same object, so getRoot and adFrame hand back one FrameLayout.
    FrameLayout adFrame = (FrameLayout) rootView;

    return new FrameAdBinding((FrameLayout) rootView, adFrame);
  }
}
