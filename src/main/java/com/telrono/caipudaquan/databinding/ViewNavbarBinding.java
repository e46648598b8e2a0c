/*
 * Binds the view_navbar layout: a CompatFrameLayout root that holds a back ImageButton, a
 * NavigationView and a title TextView. inflate reads the layout, optionally adds it to a parent,
 * and passes the root to bind. bind checks back_button, nb_container and title_nav in that order
 * and builds the holder only when all three exist. The same ids are used in the other navbar
 * layouts.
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

public final class ViewNavbarBinding implements ViewBinding {
  @NonNull
  private final CompatFrameLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * A NavigationView found inside the root, not the root itself.
   */
  @NonNull
  public final NavigationView nbContainer;

  @NonNull
  public final TextView titleNav;

  private ViewNavbarBinding(@NonNull CompatFrameLayout rootView, @NonNull ImageButton backButton,
      @NonNull NavigationView nbContainer, @NonNull TextView titleNav) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.nbContainer = nbContainer;
    this.titleNav = titleNav;
  }

  @Override
  @NonNull
  public CompatFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, equivalent to passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params at this point. Attachment is left to
    // addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_navbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind also works on a navbar tree inflated elsewhere, as long as it has the three ids below its
   * root.
   */
  @NonNull
  public static ViewNavbarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.back_button;
      // The lookup is typed, so a back_button view that is not an ImageButton throws
      // ClassCastException.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.nb_container;
      NavigationView nbContainer = ViewBindings.findChildViewById(rootView, id);
      if (nbContainer == null) {
        break missingId;
      }

      id = R.id.title_nav;
      TextView titleNav = ViewBindings.findChildViewById(rootView, id);
      if (titleNav == null) {
        break missingId;
      }

      // The root must be a CompatFrameLayout, or this cast throws after all children were found.
      return new ViewNavbarBinding((CompatFrameLayout) rootView, backButton, nbContainer, titleNav);
    }
    // With back_button present but nb_container missing, id is nb_container, the title is never
    // checked, and the message ends in :id/nb_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
