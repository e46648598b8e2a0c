/*
 * Binds the dialog_captcha layout, rooted in a ConstraintLayout, to typed references for an
 * EditText, an ImageView, two Buttons and a title TextView. The inflate overloads inflate the
 * layout and hand the root to bind, which may also be called on an existing root. bind resolves
 * five ids in order and throws a NullPointerException naming the first one missing, so callers get
 * every reference or none.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrono.caipudaquan.R;

public final class DialogCaptchaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view under captcha_edittext must be an EditText or a subclass; a different type fails with
   * ClassCastException in bind, not with the missing-id message.
   */
  @NonNull
  public final EditText captchaEdittext;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final Button refreshBtn;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextView titleText;

  private DialogCaptchaBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText captchaEdittext, @NonNull ImageView iconImage, @NonNull Button refreshBtn,
      @NonNull Button submitBtn, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.captchaEdittext = captchaEdittext;
    this.iconImage = iconImage;
    this.refreshBtn = refreshBtn;
    this.submitBtn = submitBtn;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true needs a non-null parent, because attaching is done by the addView
    // call below and not by the inflater.
    View root = inflater.inflate(R.layout.dialog_captcha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCaptchaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.captcha_edittext;
      EditText captchaEdittext = ViewBindings.findChildViewById(rootView, id);
      if (captchaEdittext == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.refresh_btn;
      Button refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogCaptchaBinding((ConstraintLayout) rootView, captchaEdittext, iconImage,
          refreshBtn, submitBtn, titleText);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so a missing title_text gives a message ending in id/title_text
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
