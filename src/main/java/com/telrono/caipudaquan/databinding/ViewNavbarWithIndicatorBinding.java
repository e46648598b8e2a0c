/*
 * Binds view_navbar_with_indicator: a CompatFrameLayout root that holds a back ImageButton, a
 * SmartTabLayout stored as indicator, and a NavigationView. Unlike the plain navbar, there is no
 * title field. inflate reads the layout, optionally adds it to a parent, and passes the root to
 * bind. bind checks back_button, indicator and nb_container in that order, and the first id not
 * found ends binding with an exception.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synenor.widgets.NavigationView;
import com.synenor.widgets.compat.CompatFrameLayout;
import com.synenor.widgets.smarttablayout.SmartTabLayout;
import com.telrono.caipudaquan.R;

public final class ViewNavbarWithIndicatorBinding implements ViewBinding {
  @NonNull
  private final CompatFrameLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * A SmartTabLayout found under the id indicator.
   */
  @NonNull
  public final SmartTabLayout indicator;

  @NonNull
  public final NavigationView nbContainer;

  private ViewNavbarWithIndicatorBinding(@NonNull CompatFrameLayout rootView,
      @NonNull ImageButton backButton, @NonNull SmartTabLayout indicator,
      @NonNull NavigationView nbContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.indicator = indicator;
    this.nbContainer = nbContainer;
  }

  @Override
  @NonNull
  public CompatFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavbarWithIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavbarWithIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. addView below does the attaching and fails on a
    // null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.view_navbar_with_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNavbarWithIndicatorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Lookup searches the root's children, so the three ids must sit below the
      // CompatFrameLayout, not on it.
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.indicator;
      // The found view is cast to SmartTabLayout, so an indicator id on another view class throws
      // ClassCastException.
      SmartTabLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.nb_container;
      NavigationView nbContainer = ViewBindings.findChildViewById(rootView, id);
      if (nbContainer == null) {
        break missingId;
      }

      // All three children are confirmed before the root is cast. A root of another type still
      // fails here with ClassCastException.
      return new ViewNavbarWithIndicatorBinding((CompatFrameLayout) rootView, backButton, indicator,
          nbContainer);
    }
    // If only nb_container is missing, the first two checks pass, id is nb_container, and the
    // message ends in :id/nb_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
