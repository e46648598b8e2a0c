/*
 * Binds the activity_userinfo layout, rooted in a LinearLayout, to typed references for an
 * ImageView, two TextViews, a FrameLayout and an included view bound through
 * ViewNavbarWithRight2Binding. The inflate overloads inflate the layout and pass the root to bind,
 * and bind can also be called on a root view that already exists. bind checks five ids in a fixed
 * order and throws a NullPointerException naming the first one it cannot find, so callers get
 * every reference or none.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrono.caipudaquan.R;

public final class ActivityUserinfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView genderText;

  @NonNull
  public final TextView nameText;

  /**
   * Nested binding built from the view found under nav_container; the include's own fields are
   * reached through it, not through this class.
   */
  @NonNull
  public final ViewNavbarWithRight2Binding navContainer;

  @NonNull
  public final FrameLayout userContainer;

  private ActivityUserinfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarImage,
      @NonNull TextView genderText, @NonNull TextView nameText,
      @NonNull ViewNavbarWithRight2Binding navContainer, @NonNull FrameLayout userContainer) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.genderText = genderText;
    this.nameText = nameText;
    this.navContainer = navContainer;
    this.userContainer = userContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater; attaching is done by the addView
    // call below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_userinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserinfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.gender_text;
      TextView genderText = ViewBindings.findChildViewById(rootView, id);
      if (genderText == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // nav_container is checked fourth, so a layout lacking both gender_text and nav_container
      // reports gender_text.
      id = R.id.nav_container;
      View navContainer = ViewBindings.findChildViewById(rootView, id);
      if (navContainer == null) {
        break missingId;
      }
      ViewNavbarWithRight2Binding binding_navContainer = ViewNavbarWithRight2Binding.bind(navContainer);

      id = R.id.user_container;
      FrameLayout userContainer = ViewBindings.findChildViewById(rootView, id);
      if (userContainer == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here, after every lookup has already passed.
      return new ActivityUserinfoBinding((LinearLayout) rootView, avatarImage, genderText, nameText,
          binding_navContainer, userContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
