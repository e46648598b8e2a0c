/*
 * Inflates view_error_raw straight into a caller's container and binds its error and retry
 * TextViews. Unlike the detached inflate forms, there is no option to leave the view unattached:
 * the container is required, and the container itself becomes the binding's root.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrono.caipudaquan.R;

public final class ViewErrorRawBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView retryText;

  private ViewErrorRawBinding(@NonNull View rootView, @NonNull TextView errorText,
      @NonNull TextView retryText) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.retryText = retryText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only one inflate form exists, and it always attaches to parent.
   */
  @NonNull
  public static ViewErrorRawBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root adds the inflated content to parent. This is
    // why bind receives parent rather than the value inflate returns.
    inflater.inflate(R.layout.view_error_raw, parent);
    // Because the search runs over all of parent's children in order, a view already in parent
    // with the same id is found before the newly added one.
    return bind(parent);
  }

  @NonNull
  public static ViewErrorRawBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.retry_text;
      TextView retryText = ViewBindings.findChildViewById(rootView, id);
      if (retryText == null) {
        break missingId;
      }

      // No cast is made, so getRoot returns the caller's container exactly as it was passed in.
      return new ViewErrorRawBinding(rootView, errorText, retryText);
    }
    // The message gives the full resource name of the first missing id, for example one ending in
    // :id/retry_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
