/*
 * Abstract data binding for dialog_protocal that exposes its three TextViews as final fields,
 * which a generated subclass fills through the protected constructor. Both inflate methods go
 * through DataBindingUtil, which inflates the layout and returns the binding class registered for
 * it.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrono.caipudaquan.R;

/**
 * Data binding of dialog_protocal. The layout has no variables, so the binding only holds its
 * views; DialogProtocalBindingImpl finds them.
 */
public abstract class DialogProtocalBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnDialogCancel;

  @NonNull
  public final TextView btnDialogOk;

  @NonNull
  public final TextView content;

  /**
   * _localFieldCount is how many observable fields the binding tracks; the implementation passes
   * 0.
   */
  protected DialogProtocalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnDialogCancel, TextView btnDialogOk, TextView content) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDialogCancel = btnDialogCancel;
    this.btnDialogOk = btnDialogOk;
    this.content = content;
  }

  @NonNull
  public static DialogProtocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil picks the implementation from the layout, so the returned object is the
    // concrete subclass cast to this type.
    return DataBindingUtil.inflate(inflater, R.layout.dialog_protocal, root, attachToRoot);
  }

  @NonNull
  public static DialogProtocalBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root stays unattached and its layout params are not applied.
    return inflate(inflater, null, false);
  }
}
