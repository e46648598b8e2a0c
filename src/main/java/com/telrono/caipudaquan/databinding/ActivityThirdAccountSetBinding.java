/*
 * Binds the third-account settings layout, exposing a nested navigation bar binding and the
 * phone_text, qq_text and wechat_text views. inflate creates the layout and calls bind. bind looks
 * up nav_container first and wraps it in a ViewNavbarBinding, then finds the three text views in
 * order and builds the instance. If any lookup fails, it throws instead, naming the first missing
 * id.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrono.caipudaquan.R;

public final class ActivityThirdAccountSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewNavbarBinding navContainer;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView qqText;

  @NonNull
  public final TextView wechatText;

  private ActivityThirdAccountSetBinding(@NonNull LinearLayout rootView,
      @NonNull ViewNavbarBinding navContainer, @NonNull TextView phoneText,
      @NonNull TextView qqText, @NonNull TextView wechatText) {
    this.rootView = rootView;
    this.navContainer = navContainer;
    this.phoneText = phoneText;
    this.qqText = qqText;
    this.wechatText = wechatText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThirdAccountSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThirdAccountSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, while attaching is left to attachToParent;
    // passing true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.activity_third_account_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThirdAccountSetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.nav_container;
      View navContainer = ViewBindings.findChildViewById(rootView, id);
      if (navContainer == null) {
        break missingId;
      }
      // Wrapped right after its own lookup, before phone_text is searched.
      ViewNavbarBinding binding_navContainer = ViewNavbarBinding.bind(navContainer);

      id = R.id.phone_text;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.qq_text;
      TextView qqText = ViewBindings.findChildViewById(rootView, id);
      if (qqText == null) {
        break missingId;
      }

      id = R.id.wechat_text;
      TextView wechatText = ViewBindings.findChildViewById(rootView, id);
      if (wechatText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new ActivityThirdAccountSetBinding((LinearLayout) rootView, binding_navContainer,
          phoneText, qqText, wechatText);
    }
    // Example: with nav_container and phone_text found but qq_text missing, id is R.id.qq_text and
    // its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
