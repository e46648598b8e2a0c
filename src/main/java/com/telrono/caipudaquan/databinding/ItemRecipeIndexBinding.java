/*
 * Binds the item_recipe_index layout, a ConstraintLayout root with collect_text, content_text,
 * read_text and title_text TextViews plus an icon_image ImageView, to a holder with one final
 * field per child. Every inflation path ends in bind, which checks the five IDs one after another
 * and constructs the holder only once each resolves. The fields are fixed at construction, so a
 * binding keeps the views found at bind time.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrono.caipudaquan.R;

public final class ItemRecipeIndexBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView collectText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView readText;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so instances come only from bind, which checks every child argument for null before
   * calling.
   */
  private ItemRecipeIndexBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView collectText, @NonNull TextView contentText, @NonNull ImageView iconImage,
      @NonNull TextView readText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.collectText = collectText;
    this.contentText = contentText;
    this.iconImage = iconImage;
    this.readText = readText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipeIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipeIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to the inflater with attachToRoot false returns the inflated view itself; a
    // null parent means the root gets no layout params from a container.
    View root = inflater.inflate(R.layout.item_recipe_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipeIndexBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the ID before looking it up, and the first null lookup exits the block
    // with id naming that child; for example, a layout lacking icon_image throws with icon_image's
    // resource name whether or not read_text and title_text exist.
    missingId: {
      id = R.id.collect_text;
      TextView collectText = ViewBindings.findChildViewById(rootView, id);
      if (collectText == null) {
        break missingId;
      }

      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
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

      return new ItemRecipeIndexBinding((ConstraintLayout) rootView, collectText, contentText,
          iconImage, readText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
