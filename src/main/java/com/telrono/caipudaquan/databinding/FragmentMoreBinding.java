/*
 * Gives the more screen typed access to its ten required views: the avatar, the title, subtitle
 * and version texts, the navigation container and the five menu texts. inflate creates the tree
 * from fragment_more and passes it to bind, which looks up each id in alphabetical order of name
 * and stops at the first one missing. Only a complete set reaches the private constructor, so
 * every public field is non-null for the life of the binding.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synenor.widgets.NavigationView;
import com.telrono.caipudaquan.R;

/**
 * Binds fragment_more: the user header inside nb_container and the menu rows; all views are
 * required.
 */
public final class FragmentMoreBinding implements ViewBinding {
  /**
   * Kept private; getRoot is the only way to reach the top-level LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView collectButton;

  @NonNull
  public final TextView feedbackButton;

  @NonNull
  public final TextView myCoursesButton;

  /**
   * Typed as the custom NavigationView, so the layout must use that class or a subclass under
   * nb_container; the generic lookup in bind does not check the type, and a mismatch fails as a
   * ClassCastException when the result is assigned.
   */
  @NonNull
  public final NavigationView nbContainer;

  @NonNull
  public final TextView settingButton;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final TextView titleNav;

  @NonNull
  public final TextView versionText;

  private FragmentMoreBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarImage, @NonNull TextView collectButton, @NonNull TextView feedbackButton, @NonNull TextView myCoursesButton, @NonNull NavigationView nbContainer, @NonNull TextView settingButton, @NonNull TextView shareButton, @NonNull TextView subTitleText, @NonNull TextView titleNav, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.collectButton = collectButton;
    this.feedbackButton = feedbackButton;
    this.myCoursesButton = myCoursesButton;
    this.nbContainer = nbContainer;
    this.settingButton = settingButton;
    this.shareButton = shareButton;
    this.subTitleText = subTitleText;
    this.titleNav = titleNav;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated LinearLayout rather than the
    // parent; the parent's layout params still apply, and attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id pointing at the view that was not
    // found. Lookups run only as far as the first gap: a layout lacking setting_button has its
    // first five views found and then fails on that id.
    missingId: {
      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.collect_button;
      TextView collectButton = ViewBindings.findChildViewById(rootView, id);
      if (collectButton == null) {
        break missingId;
      }

      id = R.id.feedback_button;
      TextView feedbackButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = R.id.my_courses_button;
      TextView myCoursesButton = ViewBindings.findChildViewById(rootView, id);
      if (myCoursesButton == null) {
        break missingId;
      }

      id = R.id.nb_container;
      NavigationView nbContainer = ViewBindings.findChildViewById(rootView, id);
      if (nbContainer == null) {
        break missingId;
      }

      id = R.id.setting_button;
      TextView settingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      TextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.sub_title_text;
      TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.title_nav;
      TextView titleNav = ViewBindings.findChildViewById(rootView, id);
      if (titleNav == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      return new FragmentMoreBinding((LinearLayout) rootView, avatarImage, collectButton, feedbackButton, myCoursesButton, nbContainer, settingButton, shareButton, subTitleText, titleNav, versionText);
    }
    // getResourceName turns the int id back into its package:type/entry name so the message names
    // the missing view; this line is reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
