/*
 * Holds typed references to the five views of the dialog_daily_recipe layout, whose root is a
 * LinearLayout. Both inflate overloads inflate the layout without attaching it and hand the root
 * to bind. bind looks up the child ids one at a time and builds the binding only when all five are
 * found. The first id that is not found stops the lookup and raises a NullPointerException naming
 * that id's resource.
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

import com.telrono.caipudaquan.R;

/**
 * Binds dialog_daily_recipe, the daily recipe card: picture, title, description, close and
 * expand buttons.
 */
public final class DialogDailyRecipeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView expandActivitiesButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  private DialogDailyRecipeBinding(@NonNull LinearLayout rootView, @NonNull TextView closeButton, @NonNull TextView descText, @NonNull TextView expandActivitiesButton, @NonNull ImageView iconImage, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.descText = descText;
    this.expandActivitiesButton = expandActivitiesButton;
    this.iconImage = iconImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDailyRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is not attached, and its layout_ attributes get no parent to be
    // applied against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDailyRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root below keeps the decision with
    // attachToParent; parent must then be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_daily_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDailyRecipeBinding bind(@NonNull View rootView) {
    int id;
    // Any break jumps past the return to the error path, with id still holding the id that was
    // last tried.
    missingId: {
      id = R.id.close_button;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.desc_text;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.expand_activities_button;
      TextView expandActivitiesButton = ViewBindings.findChildViewById(rootView, id);
      if (expandActivitiesButton == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new DialogDailyRecipeBinding((LinearLayout) rootView, closeButton, descText, expandActivitiesButton, iconImage, titleText);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies exactly
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
