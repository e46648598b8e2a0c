/*
 * Binds one topic card so that its picture and its text can be set without view lookups. bind
 * checks container, image and text in that order and throws a NullPointerException naming the
 * first id that is absent. Only when all three exist does it build the binding around the card's
 * FrameLayout root.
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
 * Binds item_find_topic, a topic card: picture with its title over it.
 */
public final class ItemFindTopicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * container is held only as a plain View, so any widget type under that id is accepted and no
   * cast can fail for it.
   */
  @NonNull
  public final View container;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  private ItemFindTopicBinding(@NonNull FrameLayout rootView, @NonNull View container, @NonNull ImageView image, @NonNull TextView text) {
    this.rootView = rootView;
    this.container = container;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFindTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFindTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the card's FrameLayout rather than the parent; attachToParent
    // true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.item_find_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFindTopicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup lets the exception after the block name whichever of the
      // three views was missing.
      id = R.id.container;
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The FrameLayout cast runs after the lookups, so a root of another type fails here with
      // ClassCastException.
      return new ItemFindTopicBinding((FrameLayout) rootView, container, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
