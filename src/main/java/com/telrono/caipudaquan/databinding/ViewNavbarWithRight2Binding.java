/*
 * Binds view_navbar_with_right_2: a CompatFrameLayout root with a back ImageButton, a
 * NavigationView, a right-side TextView and a title TextView. inflate reads the layout, optionally
 * adds it to a parent, and passes the root to bind. bind checks the four ids in a fixed order:
 * back_button, nb_container, right_button, then title_nav. The holder is built only once all four
 * are found; otherwise the first missing id is reported and the rest are not checked.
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

public final class ViewNavbarWithRight2Binding implements ViewBinding {
  @NonNull
  private final CompatFrameLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final NavigationView nbContainer;

  /**
   * Declared as a TextView, not a Button, so only TextView methods are available without a cast.
   */
  @NonNull
  public final TextView rightButton;

  @NonNull
  public final TextView titleNav;

  private ViewNavbarWithRight2Binding(@NonNull CompatFrameLayout rootView,
      @NonNull ImageButton backButton, @NonNull NavigationView nbContainer,
      @NonNull TextView rightButton, @NonNull TextView titleNav) {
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
  public static ViewNavbarWithRight2Binding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes a null parent and false, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavbarWithRight2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on, so the inflater never attaches. The addView below does that
    // and requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_navbar_with_right_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind can also be given a root inflated some other way. It only needs the four ids below a
   * CompatFrameLayout.
   */
  @NonNull
  public static ViewNavbarWithRight2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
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
      // This cast is typed to TextView, so a right_button view that is a Button still passes,
      // because Button extends TextView. An ImageButton would throw instead.
      TextView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.title_nav;
      TextView titleNav = ViewBindings.findChildViewById(rootView, id);
      if (titleNav == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type is only found after all four children were
      // looked up.
      return new ViewNavbarWithRight2Binding((CompatFrameLayout) rootView, backButton, nbContainer,
          rightButton, titleNav);
    }
    // If both right_button and title_nav are missing, id is right_button and the message ends in
    // :id/right_button, because checks stop at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
