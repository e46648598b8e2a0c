/*
 * Binds the recipe search layout to typed fields for its ad frame, container, clear-text icon,
 * frame, navigation view, right-hand button and search input. Callers get an instance from either
 * inflate overload, which inflates the layout and forwards its root to bind, or by calling bind on
 * a view that is already inflated. bind checks the seven ids in a fixed order and stops at the
 * first absent one to report it. Otherwise it passes all the views to the private constructor,
 * which stores them in final fields.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synenor.widgets.NavigationView;
import com.telrono.caipudaquan.R;

public final class ActivityRecipeSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adFrame;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView deleteText;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final NavigationView nbContainer;

  @NonNull
  public final TextView rightButton;

  @NonNull
  public final EditText searchEdittext;

  private ActivityRecipeSearchBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adFrame, @NonNull LinearLayout container,
      @NonNull ImageView deleteText, @NonNull FrameLayout frame,
      @NonNull NavigationView nbContainer, @NonNull TextView rightButton,
      @NonNull EditText searchEdittext) {
    this.rootView = rootView;
    this.adFrame = adFrame;
    this.container = container;
    this.deleteText = deleteText;
    this.frame = frame;
    this.nbContainer = nbContainer;
    this.rightButton = rightButton;
    this.searchEdittext = searchEdittext;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecipeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Suits callers that set the returned root as content themselves: there is no parent and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecipeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is decided after inflation rather than by the inflater, so root is the inflated
    // layout, not parent; with attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_recipe_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecipeSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block with id left on the failing id, so the
    // code after the block runs only on failure.
    missingId: {
      id = R.id.ad_frame;
      FrameLayout adFrame = ViewBindings.findChildViewById(rootView, id);
      if (adFrame == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.delete_text;
      ImageView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.nb_container;
      NavigationView nbContainer = ViewBindings.findChildViewById(rootView, id);
      if (nbContainer == null) {
        break missingId;
      }

      id = R.id.right_button;
      TextView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.search_edittext;
      EditText searchEdittext = ViewBindings.findChildViewById(rootView, id);
      if (searchEdittext == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise the cast throws before any binding exists.
      return new ActivityRecipeSearchBinding((FrameLayout) rootView, adFrame, container, deleteText,
          frame, nbContainer, rightButton, searchEdittext);
    }
    // getResourceName turns the integer id into its resource name for the message; if the id is
    // not found in the resources it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
