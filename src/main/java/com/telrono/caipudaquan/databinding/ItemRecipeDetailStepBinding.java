/*
 * Builds a typed holder for the item_recipe_detail_step layout, whose ConstraintLayout root
 * contains a step_desc_text TextView and a step_image ImageView. Both inflate overloads end in
 * bind, which resolves the two children in that order and either returns the binding or throws
 * NullPointerException naming the missing ID.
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

public final class ItemRecipeDetailStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView stepDescText;

  @NonNull
  public final ImageView stepImage;

  private ItemRecipeDetailStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView stepDescText, @NonNull ImageView stepImage) {
    this.rootView = rootView;
    this.stepDescText = stepDescText;
    this.stepImage = stepImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipeDetailStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipeDetailStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attaching by hand after inflation keeps root as
    // the inflated view, so bind gets the right object.
    View root = inflater.inflate(R.layout.item_recipe_detail_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipeDetailStepBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.step_desc_text;
      // findChildViewById returns a generic type that this assignment narrows to TextView; a view
      // with this ID of another class fails with ClassCastException.
      TextView stepDescText = ViewBindings.findChildViewById(rootView, id);
      if (stepDescText == null) {
        break missingId;
      }

      id = R.id.step_image;
      ImageView stepImage = ViewBindings.findChildViewById(rootView, id);
      if (stepImage == null) {
        break missingId;
      }

      return new ItemRecipeDetailStepBinding((ConstraintLayout) rootView, stepDescText, stepImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
