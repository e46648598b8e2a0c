/*
 * Binds layout activity_guide, whose root is itself a PointerViewPager, so bind looks up no
 * children and only casts the root.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.synenor.widgets.PointerViewPager;
import com.telrono.caipudaquan.R;

public final class ActivityGuideBinding implements ViewBinding {
  @NonNull
  private final PointerViewPager rootView;

  @NonNull
  public final PointerViewPager viewpager;

  private ActivityGuideBinding(@NonNull PointerViewPager rootView,
      @NonNull PointerViewPager viewpager) {
    this.rootView = rootView;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public PointerViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideBinding bind(@NonNull View rootView) {
    // This explicit check is the only null guard, since no child lookup follows that would fail
    // first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is another view type; viewpager and getRoot() then
    // return the same object.
    PointerViewPager viewpager = (PointerViewPager) rootView;

    return new ActivityGuideBinding((PointerViewPager) rootView, viewpager);
  }
}
