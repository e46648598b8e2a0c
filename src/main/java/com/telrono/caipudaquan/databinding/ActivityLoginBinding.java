/*
 * Binds layout activity_login, whose root is a ConstraintLayout holding the agreement controls,
 * phone and verification-code inputs, and several buttons and texts. The inflate overloads load
 * the layout and hand the root to bind. bind looks up each child by id in a fixed order and stops
 * at the first one missing. If every lookup succeeds it passes all views, plus the root cast once
 * more as container, to the private constructor. Callers reach the views only through the final
 * public fields.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox agreementCheckButton;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final TextView autoRegistedSwitch;

  @NonNull
  public final ImageView backButton;

  /**
   * The same object as getRoot() returns, because bind fills it by casting the root instead of
   * looking it up by id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView deleteText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextInputEditText phoneEdit;

  @NonNull
  public final TextInputLayout phoneInput;

  @NonNull
  public final TextView qqButton;

  @NonNull
  public final TextView useless2;

  @NonNull
  public final FetchAuthCodeButton verifyButton;

  @NonNull
  public final TextInputEditText verifyCodeEdit;

  @NonNull
  public final TextInputLayout verifyCodeInput;

  @NonNull
  public final TextView wechatButton;

  /**
   * Stores references without checking them; every non-null guarantee comes from bind, which is
   * the only place this constructor is called.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox agreementCheckButton, @NonNull TextView agreementText,
      @NonNull TextView autoRegistedSwitch, @NonNull ImageView backButton,
      @NonNull ConstraintLayout container, @NonNull ImageView deleteText,
      @NonNull TextView hintText, @NonNull Button loginButton, @NonNull TextInputEditText phoneEdit,
      @NonNull TextInputLayout phoneInput, @NonNull TextView qqButton, @NonNull TextView useless2,
      @NonNull FetchAuthCodeButton verifyButton, @NonNull TextInputEditText verifyCodeEdit,
      @NonNull TextInputLayout verifyCodeInput, @NonNull TextView wechatButton) {
    this.rootView = rootView;
    this.agreementCheckButton = agreementCheckButton;
    this.agreementText = agreementText;
    this.autoRegistedSwitch = autoRegistedSwitch;
    this.backButton = backButton;
    this.container = container;
    this.deleteText = deleteText;
    this.hintText = hintText;
    this.loginButton = loginButton;
    this.phoneEdit = phoneEdit;
    this.phoneInput = phoneInput;
    this.qqButton = qqButton;
    this.useless2 = useless2;
    this.verifyButton = verifyButton;
    this.verifyCodeEdit = verifyCodeEdit;
    this.verifyCodeInput = verifyCodeInput;
    this.wechatButton = wechatButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so the returned root is the layout root; the parent, if
    // any, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is reassigned before each lookup, so the order of lookups decides what gets reported:
      // if both agreement_text and hint_text were missing, the message would name agreement_text.
      id = R.id.agreement_check_button;
      CheckBox agreementCheckButton = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheckButton == null) {
        break missingId;
      }

      id = R.id.agreement_text;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.auto_registed_switch;
      TextView autoRegistedSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoRegistedSwitch == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // No id is assigned here. If the root is not a ConstraintLayout, this cast throws
      // ClassCastException while id still holds R.id.back_button.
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

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.phone_edit;
      // Looked up from the root rather than from phoneInput, so the edit field is found wherever
      // it sits under the root.
      TextInputEditText phoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.phone_input;
      TextInputLayout phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.qq_button;
      TextView qqButton = ViewBindings.findChildViewById(rootView, id);
      if (qqButton == null) {
        break missingId;
      }

      id = R.id.useless2;
      TextView useless2 = ViewBindings.findChildViewById(rootView, id);
      if (useless2 == null) {
        break missingId;
      }

      id = R.id.verify_button;
      // findChildViewById is generic, so a view with this id that is not a FetchAuthCodeButton
      // throws ClassCastException at this assignment instead of taking the missing-view path.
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

      id = R.id.wechat_button;
      TextView wechatButton = ViewBindings.findChildViewById(rootView, id);
      if (wechatButton == null) {
        break missingId;
      }

      // The root cast cannot fail at this point, because the same cast already succeeded when
      // container was assigned.
      return new ActivityLoginBinding((ConstraintLayout) rootView, agreementCheckButton,
          agreementText, autoRegistedSwitch, backButton, container, deleteText, hintText,
          loginButton, phoneEdit, phoneInput, qqButton, useless2, verifyButton, verifyCodeEdit,
          verifyCodeInput, wechatButton);
    }
    // Example: if verify_code_edit is absent, id is R.id.verify_code_edit, and the exception text
    // ends with a resource name of the form package:id/verify_code_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
