/*
 * Wraps the tab_menu layout, whose root is itself a Button, so there are no child views to look
 * up. inflate reads the layout and passes the root to bind, which only casts it.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrono.caipudaquan.R;

public final class TabMenuBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button tab;

  private TabMenuBinding(@NonNull Button rootView, @NonNull Button tab) {
    this.rootView = rootView;
    this.tab = tab;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static TabMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the Button gets no parent layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabMenuBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tab and rootView refer to the same Button object, so changing one changes the other.
    Button tab = (Button) rootView;

    return new TabMenuBinding((Button) rootView, tab);
  }
}
