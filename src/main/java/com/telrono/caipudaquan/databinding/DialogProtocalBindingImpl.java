/*
 * Concrete binding for dialog_protocal. The static table maps each view id to a slot, mapBindings
 * fills a four-slot array from the root, and the constructor passes those slots to the superclass
 * fields. Dirty state lives in mDirtyFlags, read and written under the instance lock:
 * invalidateAll sets it and schedules a rebind, and executeBindings only clears it.
 */
package com.telrono.caipudaquan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrono.caipudaquan.R;

/**
 * Index 0 of the mapped views is the root; the three ids take indexes 1 to 3. With no variables,
 * executeBindings has nothing to set.
 */
public class DialogProtocalBindingImpl extends DialogProtocalBinding {

  @Nullable
  private static final IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The layout includes no other layouts.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.content, 1);
    sViewsWithIds.put(R.id.btn_dialog_cancel, 2);
    sViewsWithIds.put(R.id.btn_dialog_ok, 3);
  }

  @NonNull
  private final View mboundView0;

  public DialogProtocalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private DialogProtocalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots 2, 3 and 1 hold the cancel, ok and content views, matching the ids put in the static
    // table.
    super(bindingComponent, root, 0,
        (TextView) bindings[2],
        (TextView) bindings[3],
        (TextView) bindings[1]);
    this.mboundView0 = (View) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so the first rebind runs executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The single bit 1 stands for all bindings being out of date.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Accepts every variable id and stores nothing, as the layout declares no variables.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so no change ever asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  /**
   * Starts with all bits set; the constructor's invalidateAll then sets it to 1, and any nonzero
   * value counts as pending.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
