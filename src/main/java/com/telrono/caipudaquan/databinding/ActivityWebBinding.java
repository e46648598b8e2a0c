/*
 * Binds the activity_web layout to typed references for three ImageButtons, a NavigationView, a
 * ProgressBar and a title TextView, all found below a LinearLayout root. Inflating goes through
 * the two inflate overloads into bind, which may also be called on an existing root. bind resolves
 * six child ids in a fixed order and throws a NullPointerException naming the first missing one.
 * webContainer is not looked up; it is the root itself.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synenor.widgets.NavigationView;
import com.telrono.caipudaquan.R;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final NavigationView nbContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageButton rightButton;

  @NonNull
  public final TextView titleNav;

  /**
   * Same object as the one getRoot returns, so both references point at one LinearLayout.
   */
  @NonNull
  public final LinearLayout webContainer;

  private ActivityWebBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull ImageButton closeButton, @NonNull NavigationView nbContainer,
      @NonNull ProgressBar progressBar, @NonNull ImageButton rightButton,
      @NonNull TextView titleNav, @NonNull LinearLayout webContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.nbContainer = nbContainer;
    this.progressBar = progressBar;
    this.rightButton = rightButton;
    this.titleNav = titleNav;
    this.webContainer = webContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root gets no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView call below rather than by the inflater, so attachToParent
    // set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The view under nb_container must be a NavigationView or a subclass; any other type fails
      // with ClassCastException on this assignment, not with the missing-id message.
      id = R.id.nb_container;
      NavigationView nbContainer = ViewBindings.findChildViewById(rootView, id);
      if (nbContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      // No id is searched for this slot, so it can never be the one reported missing; the cast
      // fails instead if the root is not a LinearLayout.
      LinearLayout webContainer = (LinearLayout) rootView;

      return new ActivityWebBinding((LinearLayout) rootView, backButton, closeButton, nbContainer,
          progressBar, rightButton, titleNav, webContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
