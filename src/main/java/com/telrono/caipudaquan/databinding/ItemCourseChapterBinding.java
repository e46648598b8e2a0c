/*
 * Binds a ConstraintLayout-rooted layout with two TextViews, a RatioImageView and a plain View
 * named useless. bind looks up chapter_text, icon_image, title_text and useless in that order, and
 * constructs the holder only when all four are found. A missing id ends the lookup and becomes the
 * exception message. The inflate overloads create the layout and pass its root through bind, so
 * the same checks apply to both entry points.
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

public final class ItemCourseChapterBinding implements ViewBinding {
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

  private ItemCourseChapterBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemCourseChapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourseChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. The root is attached further down by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_course_chapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseChapterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.chapter_text;
      TextView chapterText = ViewBindings.findChildViewById(rootView, id);
      if (chapterText == null) {
        break missingId;
      }

      id = R.id.icon_image;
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
      // Though typed only as View, useless is still required: if it is absent, bind throws just as
      // it does for the typed children.
      View useless = ViewBindings.findChildViewById(rootView, id);
      if (useless == null) {
        break missingId;
      }

      return new ItemCourseChapterBinding((ConstraintLayout) rootView, chapterText, iconImage,
          titleText, useless);
    }
    // With both icon_image and useless absent, the message names icon_image, since checking halts
    // at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
