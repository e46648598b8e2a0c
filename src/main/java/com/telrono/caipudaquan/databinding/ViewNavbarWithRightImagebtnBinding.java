/*
 * Gives typed access to the views of the view_navbar_with_right_imagebtn layout. Both inflate
 * overloads load the layout and pass the root to bind. bind looks up each required child by ID and
 * throws as soon as one is absent. The resulting object exposes the back button, nav container,
 * right button and title, and getRoot returns the root as a CompatFrameLayout.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synenor.widgets.NavigationView;
import com.synenor.widgets.compat.CompatFrameLayout;
import com.telrono.caipudaquan.R;

public final class ViewNavbarWithRightImagebtnBinding implements ViewBinding {
  @NonNull
  private final CompatFrameLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final NavigationView nbContainer;

  @NonNull
  public final ImageButton rightButton;

  @NonNull
  public final TextView titleNav;

  private ViewNavbarWithRightImagebtnBinding(@NonNull CompatFrameLayout rootView,
      @NonNull ImageButton backButton, @NonNull NavigationView nbContainer,
      @NonNull ImageButton rightButton, @NonNull TextView titleNav) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.nbContainer = nbContainer;
    this.rightButton = rightButton;
    this.titleNav = titleNav;
  }

  @Override
  @NonNull
  public CompatFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavbarWithRightImagebtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavbarWithRightImagebtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false and then added by hand, so the root passed
    // to bind is the inflated view and not the parent. When attachToParent is true, parent must
    // not be null, or the addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_navbar_with_right_imagebtn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNavbarWithRightImagebtnBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. A break out of this labeled block
    // therefore leaves id naming the first view that was missing, and that ID is turned into its
    // resource name for the exception message.
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.nb_container;
      NavigationView nbContainer = ViewBindings.findChildViewById(rootView, id);
      if (nbContainer == null) {
        break missingId;
      }

      id = R.id.right_button;
      ImageButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.title_nav;
      TextView titleNav = ViewBindings.findChildViewById(rootView, id);
      if (titleNav == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CompatFrameLayout; any other root type throws
      // ClassCastException here.
      return new ViewNavbarWithRightImagebtnBinding((CompatFrameLayout) rootView, backButton,
          nbContainer, rightButton, titleNav);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
