/*
 * Mutable, reusable staging area for Menu values: setters return the builder for chaining. build
 * copies the current values into a new Menu, hands it to MenuOptions and resets every field to its
 * default, so the next menu starts clean. Arrays passed to margins or text are stored by reference
 * and not copied.
 */
package com.synenor.swipemenu;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public final class MenuBuilder {

  Object text;
  int[] drawables;
  int backgroundRes;
  int id;
  int layoutId;
  int res;
  int type;
  int width;
  int height;
  int gravity;
  int[] margins;
  boolean isClickable;
  int tint;

  private MenuBuilder() {
  }

  /**
   * Only way to get a builder, since the constructor is private; reset supplies the defaults: text
   * button, right gravity, wrap-content size, clickable, no id, and no layout, image, background
   * or tint.
   */
  public static MenuBuilder newBuilder() {
    return new MenuBuilder().reset();
  }

  private MenuBuilder reset() {
    this.text = null;
    this.drawables = null;
    this.backgroundRes = Menu.NO_LAYOUT;
    this.layoutId = Menu.NO_LAYOUT;
    this.type = Menu.Type.textButton;
    this.res = Menu.NO_LAYOUT;
    this.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    this.gravity = Gravity.RIGHT;
    this.margins = null;
    this.isClickable = true;
    this.id = View.NO_ID;
    this.tint = 0;
    return this;
  }

  public MenuBuilder backgroundRes(@DrawableRes int backgroundRes) {
    this.backgroundRes = backgroundRes;
    return this;
  }

  /**
   * The reset after adding means settings never carry over from one menu to the next.
   */
  public MenuBuilder build(MenuOptions options) {
    options.addMenu(new Menu(this));
    return reset();
  }

  public MenuBuilder gravity(int gravity) {
    this.gravity = gravity;
    return this;
  }

  public MenuBuilder height(int height) {
    this.height = height;
    return this;
  }

  public MenuBuilder id(@IdRes int id) {
    this.id = id;
    return this;
  }

  /**
   * Switches to an image button and clears text, drawables and layoutId, so layoutId must be set
   * after this call to take effect.
   */
  public MenuBuilder image(int res) {
    this.layoutId = Menu.NO_LAYOUT;
    this.type = Menu.Type.imageButton;
    this.text = null;
    this.drawables = null;
    this.res = res;
    return this;
  }

  public MenuBuilder isClickAble(boolean isClickAble) {
    this.isClickable = isClickAble;
    return this;
  }

  public MenuBuilder layoutId(@LayoutRes int layoutId) {
    this.layoutId = layoutId;
    return this;
  }

  public MenuBuilder margins(int... margins) {
    this.margins = margins;
    return this;
  }

  /**
   * Switches to a text button and clears the image and layoutId; MenuFactory uses drawables only
   * when exactly four ids are given, in left, top, right, bottom order.
   */
  public MenuBuilder text(Object text, int[] drawables) {
    this.layoutId = Menu.NO_LAYOUT;
    this.type = Menu.Type.textButton;
    this.drawables = drawables;
    this.text = text;
    this.res = Menu.NO_LAYOUT;
    return this;
  }

  /**
   * MenuFactory applies the tint only when this id is greater than 0, so the default 0 means no
   * tint.
   */
  public MenuBuilder tint(@ColorRes int tint) {
    this.tint = tint;
    return this;
  }

  public MenuBuilder width(int width) {
    this.width = width;
    return this;
  }
}
