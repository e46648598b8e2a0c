/*
 * Exposes the seven child views of a ConstraintLayout-rooted course intro layout: several
 * TextViews, an HtmlTextView, an ImageView, a TintCompatRatingBar and an AppCompatTextView. bind
 * resolves them in the order author_text, bought_count_text, content_text, hint_text, icon_image,
 * rating_bar, title_text, and builds the holder only when all seven are present. A missing id
 * stops the sequence at that point and is reported by resource name. The inflate overloads inflate
 * the layout and hand its root to bind, so callers get the same checks either way.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.ui.widgets.TintCompatRatingBar;
import com.telrono.caipudaquan.ui.widgets.htmltextview.HtmlTextView;

public final class ItemCourseIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView boughtCountText;

  @NonNull
  public final HtmlTextView contentText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TintCompatRatingBar ratingBar;

  @NonNull
  public final AppCompatTextView titleText;

  private ItemCourseIntroBinding(@NonNull ConstraintLayout rootView, @NonNull TextView authorText,
      @NonNull TextView boughtCountText, @NonNull HtmlTextView contentText,
      @NonNull TextView hintText, @NonNull ImageView iconImage,
      @NonNull TintCompatRatingBar ratingBar, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.authorText = authorText;
    this.boughtCountText = boughtCountText;
    this.contentText = contentText;
    this.hintText = hintText;
    this.iconImage = iconImage;
    this.ratingBar = ratingBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourseIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourseIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the explicit addView does, and it needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_course_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseIntroBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.author_text;
      TextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = R.id.bought_count_text;
      TextView boughtCountText = ViewBindings.findChildViewById(rootView, id);
      if (boughtCountText == null) {
        break missingId;
      }

      id = R.id.content_text;
      // Each lookup's declared type acts as a cast: a content_text view that is not an
      // HtmlTextView throws ClassCastException instead of yielding null.
      HtmlTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      TintCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.title_text;
      // This is the last required id, so reaching the return means all seven lookups found a view.
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemCourseIntroBinding((ConstraintLayout) rootView, authorText, boughtCountText,
          contentText, hintText, iconImage, ratingBar, titleText);
    }
    // For example, a layout without hint_text passes the first three lookups and fails at the
    // fourth, so the message names hint_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
