/*
 * Gives typed access to the views of the bind-phone layout, so callers do not do their own id
 * lookups. An instance comes from either inflate overload, which inflates the layout and passes
 * the root to bind, or from calling bind directly on a view tree that is already inflated. bind
 * resolves each required id under the root in a fixed order. All fields are final and set once in
 * the private constructor, so every field is non-null once an instance exists.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.ui.widgets.FetchAuthCodeButton;

public final class ActivityBindPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView deleteText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView hintText2;

  @NonNull
  public final TextInputEditText phoneEdit;

  @NonNull
  public final TextInputLayout phoneInput;

  @NonNull
  public final FetchAuthCodeButton verifyButton;

  @NonNull
  public final TextInputEditText verifyCodeEdit;

  @NonNull
  public final TextInputLayout verifyCodeInput;

  /**
   * The constructor is private, so instances come only through bind, after every lookup has
   * succeeded.
   */
  private ActivityBindPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionButton, @NonNull TextView backButton, @NonNull ConstraintLayout container,
      @NonNull ImageView deleteText, @NonNull TextView hintText, @NonNull TextView hintText2,
      @NonNull TextInputEditText phoneEdit, @NonNull TextInputLayout phoneInput,
      @NonNull FetchAuthCodeButton verifyButton, @NonNull TextInputEditText verifyCodeEdit,
      @NonNull TextInputLayout verifyCodeInput) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backButton = backButton;
    this.container = container;
    this.deleteText = deleteText;
    this.hintText = hintText;
    this.hintText2 = hintText2;
    this.phoneEdit = phoneEdit;
    this.phoneInput = phoneInput;
    this.verifyButton = verifyButton;
    this.verifyCodeEdit = verifyCodeEdit;
    this.verifyCodeInput = verifyCodeInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes a null parent and false. The inflater has no parent to build layout params from,
    // so the XML root's layout attributes are not applied until something adds the view to a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and added afterwards, so bind sees the same root either
    // way, while a non-null parent still lets the inflater build matching layout params. If
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPhoneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break out of this block it still holds the id that
    // came back null. Because the checks run in this order, the first absent view in this order is
    // the one reported.
    missingId: {
      id = R.id.action_button;
      // findChildViewById searches below rootView, so a matching id outside this tree is not
      // found.
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // container is the root itself rather than a looked-up child. If the root is not a
      // ConstraintLayout, this cast throws ClassCastException instead of the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.delete_text;
      ImageView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.hint_text2;
      TextView hintText2 = ViewBindings.findChildViewById(rootView, id);
      if (hintText2 == null) {
        break missingId;
      }

      id = R.id.phone_edit;
      TextInputEditText phoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.phone_input;
      TextInputLayout phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.verify_button;
      // The lookup's generic result is cast to the declared type on assignment, so a view with
      // this id but a different class fails with ClassCastException here.
      FetchAuthCodeButton verifyButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      id = R.id.verify_code_edit;
      TextInputEditText verifyCodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeEdit == null) {
        break missingId;
      }

      id = R.id.verify_code_input;
      TextInputLayout verifyCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeInput == null) {
        break missingId;
      }

      return new ActivityBindPhoneBinding((ConstraintLayout) rootView, actionButton, backButton,
          container, deleteText, hintText, hintText2, phoneEdit, phoneInput, verifyButton,
          verifyCodeEdit, verifyCodeInput);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its full
    // resource name, so the failure happens at bind time and names the view, rather than surfacing
    // later at first use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
