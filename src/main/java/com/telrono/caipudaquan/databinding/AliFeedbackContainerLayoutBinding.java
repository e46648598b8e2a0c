/*
 * Binds the ali_feedback_container_layout, whose root is a CompatRelativeLayout, to typed
 * references for a RelativeLayout container, an ImageView, a NavigationView, an ImageButton, a
 * plain View and three TextViews. The inflate overloads inflate the layout and hand the root to
 * bind, which can also be used on an existing root. bind looks up eight child ids in a fixed order
 * and throws a NullPointerException naming the first missing one. activityRoot is taken from the
 * root, not looked up.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synenor.widgets.NavigationView;
import com.synenor.widgets.compat.CompatRelativeLayout;
import com.telrono.caipudaquan.R;

public final class AliFeedbackContainerLayoutBinding implements ViewBinding {
  @NonNull
  private final CompatRelativeLayout rootView;

  /**
   * Always the same object as rootView; bind fills both from casts of the one root view.
   */
  @NonNull
  public final CompatRelativeLayout activityRoot;

  @NonNull
  public final RelativeLayout hybirdContainer;

  @NonNull
  public final ImageView redPoint;

  @NonNull
  public final NavigationView title;

  @NonNull
  public final ImageButton titleBack;

  /**
   * Held as a plain View, so any widget type under title_bar_shadow_view satisfies the lookup.
   */
  @NonNull
  public final View titleBarShadowView;

  @NonNull
  public final TextView titleButton;

  @NonNull
  public final TextView titleText;

  /**
   * Held as a TextView, so the view with id webview_icon_back must be a TextView or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView webviewIconBack;

  private AliFeedbackContainerLayoutBinding(@NonNull CompatRelativeLayout rootView,
      @NonNull CompatRelativeLayout activityRoot, @NonNull RelativeLayout hybirdContainer,
      @NonNull ImageView redPoint, @NonNull NavigationView title,
      @NonNull ImageButton titleBack, @NonNull View titleBarShadowView,
      @NonNull TextView titleButton, @NonNull TextView titleText, @NonNull TextView webviewIconBack) {
    this.rootView = rootView;
    this.activityRoot = activityRoot;
    this.hybirdContainer = hybirdContainer;
    this.redPoint = redPoint;
    this.title = title;
    this.titleBack = titleBack;
    this.titleBarShadowView = titleBarShadowView;
    this.titleButton = titleButton;
    this.titleText = titleText;
    this.webviewIconBack = webviewIconBack;
  }

  @Override
  @NonNull
  public CompatRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AliFeedbackContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AliFeedbackContainerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, with the parent used only for layout params, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.ali_feedback_container_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AliFeedbackContainerLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a CompatRelativeLayout throws
      // ClassCastException instead of reporting a missing id.
      CompatRelativeLayout activityRoot = (CompatRelativeLayout) rootView;

      id = R.id.hybird_container;
      RelativeLayout hybirdContainer = ViewBindings.findChildViewById(rootView, id);
      if (hybirdContainer == null) {
        break missingId;
      }

      id = R.id.red_point;
      ImageView redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      // title is checked before title_text, so if both are absent the exception names title.
      id = R.id.title;
      NavigationView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_back;
      ImageButton titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      id = R.id.title_bar_shadow_view;
      View titleBarShadowView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarShadowView == null) {
        break missingId;
      }

      id = R.id.title_button;
      TextView titleButton = ViewBindings.findChildViewById(rootView, id);
      if (titleButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.webview_icon_back;
      TextView webviewIconBack = ViewBindings.findChildViewById(rootView, id);
      if (webviewIconBack == null) {
        break missingId;
      }

      return new AliFeedbackContainerLayoutBinding((CompatRelativeLayout) rootView, activityRoot,
          hybirdContainer, redPoint, title, titleBack, titleBarShadowView, titleButton, titleText,
          webviewIconBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
