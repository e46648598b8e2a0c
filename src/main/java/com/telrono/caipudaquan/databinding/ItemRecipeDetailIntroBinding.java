/*
 * Binds the item_recipe_detail_intro layout, a LinearLayout root holding desc_text, read_text and
 * title_text TextViews. The inflate overloads create the view and hand it to bind, which looks the
 * three IDs up in that order and builds the holder only when all three resolve; otherwise it
 * throws, naming the first gap.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrono.caipudaquan.R;

public final class ItemRecipeDetailIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView readText;

  @NonNull
  public final TextView titleText;

  private ItemRecipeDetailIntroBinding(@NonNull LinearLayout rootView, @NonNull TextView descText,
      @NonNull TextView readText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.descText = descText;
    this.readText = readText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipeDetailIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipeDetailIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recipe_detail_intro, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, where a null parent would throw
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipeDetailIntroBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit: any null lookup breaks out with id still
    // set, skipping the constructor. If desc_text exists but read_text does not, id is
    // R.id.read_text when the throw runs.
    missingId: {
      id = R.id.desc_text;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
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

      // The cast assumes the root is a LinearLayout; any other root class throws
      // ClassCastException.
      return new ItemRecipeDetailIntroBinding((LinearLayout) rootView, descText, readText, titleText
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
