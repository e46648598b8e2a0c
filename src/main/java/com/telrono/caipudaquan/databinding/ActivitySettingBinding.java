/*
 * Gives the settings screen typed access to its action buttons, the recommendation switch, a
 * TextView logout control and a nested navigation bar binding. inflate builds the settings layout
 * and hands its root to bind. bind resolves nine children by id under the root and turns the
 * nav_container view into a ViewNavbarBinding as soon as it is found. The private constructor runs
 * only after every lookup succeeds, and the first id that cannot be found ends binding with a
 * NullPointerException naming it, so no partly filled instance is returned.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synenor.widgets.switchbutton.SwitchButton;
import com.telrono.caipudaquan.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button clearCacheButton;

  @NonNull
  public final TextView logoutButton;

  /**
   * This is the nested binding for the view found under nav_container, not the bare view.
   */
  @NonNull
  public final ViewNavbarBinding navContainer;

  @NonNull
  public final Button permissionButton;

  @NonNull
  public final SwitchButton personalizedRecommendationStb;

  @NonNull
  public final Button protocolButton;

  @NonNull
  public final Button thirdAccountButton;

  @NonNull
  public final Button unregisterButton;

  @NonNull
  public final Button updateButton;

  private ActivitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button clearCacheButton, @NonNull TextView logoutButton,
      @NonNull ViewNavbarBinding navContainer, @NonNull Button permissionButton,
      @NonNull SwitchButton personalizedRecommendationStb, @NonNull Button protocolButton,
      @NonNull Button thirdAccountButton, @NonNull Button unregisterButton,
      @NonNull Button updateButton) {
    this.rootView = rootView;
    this.clearCacheButton = clearCacheButton;
    this.logoutButton = logoutButton;
    this.navContainer = navContainer;
    this.permissionButton = permissionButton;
    this.personalizedRecommendationStb = personalizedRecommendationStb;
    this.protocolButton = protocolButton;
    this.thirdAccountButton = thirdAccountButton;
    this.unregisterButton = unregisterButton;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the returned root has no parent and no layout params
    // taken from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens afterwards, only when attachToParent is
    // true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.clear_cache_button;
      Button clearCacheButton = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheButton == null) {
        break missingId;
      }

      id = R.id.logout_button;
      TextView logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.nav_container;
      // Looked up as a plain View because only ViewNavbarBinding.bind needs it; the wrapping runs
      // before permission_button and the later ids are searched.
      View navContainer = ViewBindings.findChildViewById(rootView, id);
      if (navContainer == null) {
        break missingId;
      }
      ViewNavbarBinding binding_navContainer = ViewNavbarBinding.bind(navContainer);

      id = R.id.permission_button;
      Button permissionButton = ViewBindings.findChildViewById(rootView, id);
      if (permissionButton == null) {
        break missingId;
      }

      id = R.id.personalized_recommendation_stb;
      SwitchButton personalizedRecommendationStb = ViewBindings.findChildViewById(rootView, id);
      if (personalizedRecommendationStb == null) {
        break missingId;
      }

      id = R.id.protocol_button;
      Button protocolButton = ViewBindings.findChildViewById(rootView, id);
      if (protocolButton == null) {
        break missingId;
      }

      id = R.id.third_account_button;
      Button thirdAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdAccountButton == null) {
        break missingId;
      }

      id = R.id.unregister_button;
      Button unregisterButton = ViewBindings.findChildViewById(rootView, id);
      if (unregisterButton == null) {
        break missingId;
      }

      id = R.id.update_button;
      Button updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // All nine lookups have succeeded at this point; the root must be a LinearLayout, or the
      // cast throws ClassCastException.
      return new ActivitySettingBinding((LinearLayout) rootView, clearCacheButton, logoutButton,
          binding_navContainer, permissionButton, personalizedRecommendationStb, protocolButton,
          thirdAccountButton, unregisterButton, updateButton);
    }
    // Example: if every view up to protocol_button exists but third_account_button is missing, id
    // holds R.id.third_account_button and the exception message carries that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
