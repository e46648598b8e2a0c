/*
 * Holds one recipe card's picture and its title, subtitle and collect texts for whatever code
 * fills the card. inflate creates the tree from item_index_recipe and hands the root to bind,
 * which resolves collect_text, icon_image, sub_title_text and title_text in that order. The first
 * missing id aborts with a NullPointerException naming it, so a returned binding has all four
 * views.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrono.caipudaquan.R;

/**
 * Binds item_index_recipe, one swipeable recipe card: picture, title, subtitle and collect
 * count.
 */
public final class ItemIndexRecipeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView collectText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final TextView titleText;

  private ItemIndexRecipeBinding(@NonNull FrameLayout rootView, @NonNull TextView collectText, @NonNull ImageView iconImage, @NonNull TextView subTitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.collectText = collectText;
    this.iconImage = iconImage;
    this.subTitleText = subTitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIndexRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIndexRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the card's FrameLayout, not the parent; the
    // parent only lends layout params, and with attachToParent true it must not be null.
    View root = inflater.inflate(R.layout.item_index_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIndexRecipeBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup so the failure message below can name it; with only
    // collect_text present, the search stops at icon_image and reports that id.
    missingId: {
      id = R.id.collect_text;
      TextView collectText = ViewBindings.findChildViewById(rootView, id);
      if (collectText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.sub_title_text;
      TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all four views are found.
      return new ItemIndexRecipeBinding((FrameLayout) rootView, collectText, iconImage, subTitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
