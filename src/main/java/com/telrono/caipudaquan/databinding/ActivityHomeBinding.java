/*
 * Binds layout activity_home, whose root is a CompatFrameLayout holding a SmartTabLayout and a
 * PointerViewPager. The inflate overloads load the layout and call bind. bind finds both children
 * by id, checks each for null in turn, and builds the binding only once both are present;
 * otherwise it throws with the missing view's resource name.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synenor.widgets.PointerViewPager;
import com.synenor.widgets.compat.CompatFrameLayout;
import com.synenor.widgets.smarttablayout.SmartTabLayout;
import com.telrono.caipudaquan.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final CompatFrameLayout rootView;

  @NonNull
  public final SmartTabLayout indicator;

  @NonNull
  public final PointerViewPager pager;

  private ActivityHomeBinding(@NonNull CompatFrameLayout rootView,
      @NonNull SmartTabLayout indicator, @NonNull PointerViewPager pager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public CompatFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the result is the layout root; addView below then
    // attaches it if asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Setting id before each lookup lets the code after the labeled block report whichever
      // lookup broke out.
      id = R.id.indicator;
      SmartTabLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      PointerViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Casts the root to CompatFrameLayout; a root of another type throws ClassCastException
      // here.
      return new ActivityHomeBinding((CompatFrameLayout) rootView, indicator, pager);
    }
    // Example: a missing pager leaves id equal to R.id.pager, so the message ends with a resource
    // name of the form package:id/pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
