/*
 * Binds the item_search_menu layout, a LinearLayout root containing an ImageView with ID
 * clear_cache_button. The inflate overloads produce the view and call bind, which resolves that
 * single child and either returns the holder or throws naming the absent ID.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrono.caipudaquan.R;

public final class ItemSearchMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearCacheButton;

  private ItemSearchMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView clearCacheButton) {
    this.rootView = rootView;
    this.clearCacheButton = clearCacheButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the inflated LinearLayout rather than the parent, so the
    // following addView is the only place attachment happens.
    View root = inflater.inflate(R.layout.item_search_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchMenuBinding bind(@NonNull View rootView) {
    int id;
    // With one child the labeled block has a single exit: a null clear_cache_button lookup skips
    // the constructor and reaches the throw with id still set.
    missingId: {
      id = R.id.clear_cache_button;
      ImageView clearCacheButton = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheButton == null) {
        break missingId;
      }

      return new ItemSearchMenuBinding((LinearLayout) rootView, clearCacheButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
