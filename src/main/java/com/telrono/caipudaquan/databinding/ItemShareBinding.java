/*
 * Binds the item_share layout, a ConstraintLayout root holding five TextViews with IDs share_1 to
 * share_4 and un_use, to a holder exposing each as a final field. Every inflate path ends in bind,
 * which fetches the five views in that order and constructs the binding only when all are present,
 * throwing on the first one that is not.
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

public final class ItemShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView share1;

  @NonNull
  public final TextView share2;

  @NonNull
  public final TextView share3;

  @NonNull
  public final TextView share4;

  @NonNull
  public final TextView unUse;

  /**
   * Only bind calls this, after confirming that none of the five children is null.
   */
  private ItemShareBinding(@NonNull ConstraintLayout rootView, @NonNull TextView share1,
      @NonNull TextView share2, @NonNull TextView share3, @NonNull TextView share4,
      @NonNull TextView unUse) {
    this.rootView = rootView;
    this.share1 = share1;
    this.share2 = share2;
    this.share3 = share3;
    this.share4 = share4;
    this.unUse = unUse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false yields the ConstraintLayout itself; attaching is a
    // separate addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the lookup in progress; for instance, if share_3 is absent, the block exits with
      // id equal to R.id.share_3 and the message uses that name.
      id = R.id.share_1;
      TextView share1 = ViewBindings.findChildViewById(rootView, id);
      if (share1 == null) {
        break missingId;
      }

      id = R.id.share_2;
      TextView share2 = ViewBindings.findChildViewById(rootView, id);
      if (share2 == null) {
        break missingId;
      }

      id = R.id.share_3;
      TextView share3 = ViewBindings.findChildViewById(rootView, id);
      if (share3 == null) {
        break missingId;
      }

      id = R.id.share_4;
      TextView share4 = ViewBindings.findChildViewById(rootView, id);
      if (share4 == null) {
        break missingId;
      }

      id = R.id.un_use;
      TextView unUse = ViewBindings.findChildViewById(rootView, id);
      if (unUse == null) {
        break missingId;
      }

      return new ItemShareBinding((ConstraintLayout) rootView, share1, share2, share3, share4,
          unUse);
    }
    // Ends every failed bind; valid bindings return from inside the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
