/*
 * Inflates the view_load layout into a given container and binds four children: a hint TextView,
 * an AVLoadingIndicatorView, a mark TextView and an ImageView. The container passed to inflate
 * becomes the root, so getRoot returns a view the caller already owns. bind checks the four ids in
 * a fixed order and reports the first one it cannot find.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synenor.widgets.aviloading.AVLoadingIndicatorView;
import com.telrono.caipudaquan.R;

public final class ViewLoadBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final AVLoadingIndicatorView loadingProgress;

  @NonNull
  public final TextView markText;

  @NonNull
  public final ImageView rotateView;

  private ViewLoadBinding(@NonNull View rootView, @NonNull TextView hintText,
      @NonNull AVLoadingIndicatorView loadingProgress, @NonNull TextView markText,
      @NonNull ImageView rotateView) {
    this.rootView = rootView;
    this.hintText = hintText;
    this.loadingProgress = loadingProgress;
    this.markText = markText;
    this.rotateView = rotateView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required because the layout is inflated straight into it; there is no detached form.
   */
  @NonNull
  public static ViewLoadBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This attaches the content to parent at once. Calling it twice on the same parent adds a
    // second copy.
    inflater.inflate(R.layout.view_load, parent);
    // bind then searches parent, and in child order, so with two copies the first copy's views are
    // bound.
    return bind(parent);
  }

  @NonNull
  public static ViewLoadBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Order of checks: hint_text, loading_progress, mark_text, rotate_view. If both the hint and
    // mark views are missing, only hint_text is reported.
    missingId: {
      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      // The result is cast to the declared type, so a loading_progress view of another class
      // throws instead of returning null.
      AVLoadingIndicatorView loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.mark_text;
      TextView markText = ViewBindings.findChildViewById(rootView, id);
      if (markText == null) {
        break missingId;
      }

      id = R.id.rotate_view;
      ImageView rotateView = ViewBindings.findChildViewById(rootView, id);
      if (rotateView == null) {
        break missingId;
      }

      // rootView is stored as a plain View with no cast, so any container type works.
      return new ViewLoadBinding(rootView, hintText, loadingProgress, markText, rotateView);
    }
    // For a missing rotate view, id is rotate_view here and the message ends in :id/rotate_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
