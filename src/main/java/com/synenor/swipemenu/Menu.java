/*
 * Immutable description of one swipe menu button, copied from a MenuBuilder when it is built.
 * Menus placed in the same gravity slot are chained through next. iterator() walks that chain
 * starting from this menu, which is how MenuFactory turns one slot into a row of buttons.
 */
package com.synenor.swipemenu;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Iterator;

public class Menu {

  /**
   * Values stored in type; SOURCE retention means the annotation exists only at compile time.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Type {

    int textButton = 0;
    int imageButton = 1;
  }

  /**
   * Sentinel -1 used for the layout, image and background fields to mean nothing was set.
   */
  static final int NO_LAYOUT = -1;
  static final int NO_VALUE = -1;

  private final int[] drawables;
  private final int backgroundRes;
  private final int id;
  private final int layoutId;
  private final int[] margins;
  private final int type;
  private final Object text;
  private final int res;
  private final int width;
  private final int height;
  private final int gravity;
  private final boolean isClickable;
  private final int tint;
  /**
   * Link to the next menu in the same gravity slot, set by MenuOptions.addMenu; it is null at the
   * end of the chain.
   */
  Menu next;

  public Menu(MenuBuilder builder) {
    this.id = builder.id;
    this.layoutId = builder.layoutId;
    this.text = builder.text;
    this.drawables = builder.drawables;
    this.backgroundRes = builder.backgroundRes;
    this.res = builder.res;
    this.type = builder.type;
    this.width = builder.width;
    this.height = builder.height;
    this.gravity = builder.gravity;
    this.margins = builder.margins;
    this.isClickable = builder.isClickable;
    this.tint = builder.tint;
  }

  /**
   * Margins are read as left, top, right, bottom, and a null or shorter array yields 0, so
   * margins(8, 4) gives left 8, top 4, right 0, bottom 0.
   */
  private int margin(int index) {
    return margins != null && margins.length > index ? margins[index] : 0;
  }

  @DrawableRes
  public int getBackgroundRes() {
    return backgroundRes;
  }

  public int[] getDrawables() {
    return drawables;
  }

  public int getGravity() {
    return gravity;
  }

  public int getHeight() {
    return height;
  }

  public int getId() {
    return id;
  }

  public int getLayoutId() {
    return layoutId;
  }

  public int getMarginBottom() {
    return margin(3);
  }

  public int getMarginLeft() {
    return margin(0);
  }

  public int getMarginRight() {
    return margin(2);
  }

  public int getMarginTop() {
    return margin(1);
  }

  public int[] getMargins() {
    return margins;
  }

  public int getRes() {
    return res;
  }

  public Object getText() {
    return text;
  }

  @ColorRes
  public int getTint() {
    return tint;
  }

  public int getType() {
    return type;
  }

  public int getWidth() {
    return width;
  }

  public boolean isClickable() {
    return isClickable;
  }

  /**
   * Visits this menu first, then each next link until null; next reads cursor.next directly, so it
   * must only follow a hasNext that returned true.
   */
  public Iterator<Menu> iterator() {
    return new Iterator<Menu>() {

      Menu cursor = Menu.this;

      @Override
      public boolean hasNext() {
        return cursor != null;
      }

      @Override
      public Menu next() {
        final Menu next = cursor;
        cursor = cursor.next;
        return next;
      }
    };
  }
}
