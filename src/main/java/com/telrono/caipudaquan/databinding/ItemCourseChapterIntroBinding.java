/*
 * Provides typed fields for a ConstraintLayout-rooted layout holding chapter and title TextViews,
 * a RatioImageView and a plain View called useless. bind searches for the four ids in the order
 * chapter_text, icon_image, title_text, useless, and returns a holder only when every lookup
 * succeeds. The first failed lookup leaves its id behind for the error message. Both inflate
 * variants route their inflated root into bind.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.ui.widgets.RatioImageView;

public final class ItemCourseChapterIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chapterText;

  @NonNull
  public final RatioImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View useless;

  private ItemCourseChapterIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chapterText, @NonNull RatioImageView iconImage,
      @NonNull TextView titleText, @NonNull View useless) {
    this.rootView = rootView;
    this.chapterText = chapterText;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.useless = useless;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourseChapterIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attachment, so the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourseChapterIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. attachToParent true then relies on a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.item_course_chapter_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseChapterIntroBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.chapter_text;
      TextView chapterText = ViewBindings.findChildViewById(rootView, id);
      if (chapterText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      // The generic lookup is assigned to RatioImageView, so an icon_image of another view type
      // fails here with ClassCastException.
      RatioImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.useless;
      View useless = ViewBindings.findChildViewById(rootView, id);
      if (useless == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemCourseChapterIntroBinding((ConstraintLayout) rootView, chapterText, iconImage,
          titleText, useless);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
