/*
 * Turns the item_topic_list layout into an object holding a FrameLayout root, a
 * ForegroundImageView and a title TextView. Both inflate paths read the layout resource and pass
 * the root to bind. bind looks up the icon first and then the title, and stops at the first one
 * that is missing. The returned object only holds references, so it is used on whatever thread
 * touches those views.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.ui.widgets.ForegroundImageView;

public final class ItemTopicListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ForegroundImageView iconImage;

  @NonNull
  public final TextView titleText;

  private ItemTopicListBinding(@NonNull FrameLayout rootView,
      @NonNull ForegroundImageView iconImage, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopicListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent set to false lets the parent shape the layout params without
    // adding the view twice. Attachment is done by addView, which fails if attachToParent is true
    // and parent is null.
    View root = inflater.inflate(R.layout.item_topic_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopicListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.icon_image;
      // findChildViewById returns its result typed to the variable, so an icon_image view of
      // another class would fail with ClassCastException rather than return null.
      ForegroundImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a FrameLayout.
      return new ItemTopicListBinding((FrameLayout) rootView, iconImage, titleText);
    }
    // If the icon is absent, id is icon_image here and the title is never checked. The message
    // then names something like :id/icon_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
