/*
 * Binds the view_loading layout, whose root is a ConstraintLayout, to two fields: an
 * AVLoadingIndicatorView stored as errorText, and a title TextView. inflate reads the layout with
 * the optional parent only for layout params, then passes the root to bind. bind finds the
 * error_text id and then title_text, building the holder only if both exist.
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

import com.synenor.widgets.aviloading.AVLoadingIndicatorView;
import com.telrono.caipudaquan.R;

public final class ViewLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Despite its name, this field is typed as AVLoadingIndicatorView and is bound to the error_text
   * id.
   */
  @NonNull
  public final AVLoadingIndicatorView errorText;

  @NonNull
  public final TextView titleText;

  private ViewLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AVLoadingIndicatorView errorText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here so the view is added once, through addView. That call
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.error_text;
      // The view found is cast to AVLoadingIndicatorView, so an error_text view of another type
      // throws ClassCastException.
      AVLoadingIndicatorView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast fails after both children were found.
      return new ViewLoadingBinding((ConstraintLayout) rootView, errorText, titleText);
    }
    // A missing title reports a name ending in :id/title_text. A missing error_text is reported
    // first, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
