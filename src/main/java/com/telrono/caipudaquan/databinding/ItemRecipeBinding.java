/*
 * Binds the recipe cell of item_recipe, exposing the image and the collect, desc, read and title
 * texts as typed fields. Each inflate overload ends in bind, which checks the five ids in
 * alphabetical order and gives up at the first one absent with a NullPointerException naming it. A
 * binding therefore exists only when every view is present, and its root is the cell's
 * LinearLayout.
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
 * Binds item_recipe, the two-column recipe cell: image, title, description, read and collect counts.
 */
public final class ItemRecipeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView collectText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView readText;

  @NonNull
  public final TextView titleText;

  private ItemRecipeBinding(@NonNull LinearLayout rootView, @NonNull TextView collectText, @NonNull TextView descText, @NonNull ImageView iconImage, @NonNull TextView readText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.collectText = collectText;
    this.descText = descText;
    this.iconImage = iconImage;
    this.readText = readText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because with attach set to true it returns the parent instead
    // of this cell's root; attaching happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first; for example, if desc_text is missing, collect_text was already
    // found, the block breaks and the exception reports desc_text.
    missingId: {
      id = R.id.collect_text;
      TextView collectText = ViewBindings.findChildViewById(rootView, id);
      if (collectText == null) {
        break missingId;
      }

      id = R.id.desc_text;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.read_text;
      TextView readText = ViewBindings.findChildViewById(rootView, id);
      if (readText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Casting the root last means a wrong root type fails as ClassCastException only after all
      // five views have been found.
      return new ItemRecipeBinding((LinearLayout) rootView, collectText, descText, iconImage, readText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
