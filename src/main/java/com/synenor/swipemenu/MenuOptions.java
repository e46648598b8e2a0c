/*
 * Holds up to four chains of menus, one slot per gravity side, plus the click listener that
 * MenuFactory attaches. MenuBuilder.build fills it, and MenuFactory.create reads it through
 * iterator.
 */
package com.synenor.swipemenu;

import android.view.Gravity;

import java.util.Iterator;

public final class MenuOptions {

  private final Menu[] menus;
  SwipeAble.OnClickableListener clickableListener;

  private MenuOptions() {
    this.menus = new Menu[4];
  }

  public static MenuOptions createOptions() {
    return new MenuOptions();
  }

  /**
   * START and LEFT map to 0, TOP to 1, and END and RIGHT to 2; BOTTOM and any other value,
   * including combined gravities such as LEFT | CENTER_VERTICAL, map to 3.
   */
  private int indexOfMenu(Menu menu) {
    int index;
    switch (menu.getGravity()) {
      case Gravity.START:
      case Gravity.LEFT: {
        index = 0;
        break;
      }
      case Gravity.END:
      case Gravity.RIGHT: {
        index = 2;
        break;
      }
      case Gravity.TOP: {
        index = 1;
        break;
      }
      case Gravity.BOTTOM:
      default: {
        index = 3;
      }
    }
    return index;
  }

  /**
   * New menus go in front of the chain, so building A then B at RIGHT gives slot 2 the order B, A.
   */
  void addMenu(Menu menu) {
    if (menu != null) {
      final Menu[] menus = this.menus;
      final int index = indexOfMenu(menu);
      final Menu last = menus[index];
      if (last == null) {
        menus[index] = menu;
      } else {
        menu.next = last;
        menus[index] = menu;
      }
    }
  }

  public MenuOptions clickableListener(SwipeAble.OnClickableListener clickableListener) {
    this.clickableListener = clickableListener;
    return this;
  }

  Iterator<Menu> iterator() {
    return new Iterator<Menu>() {

      private int cursor;

      // Empty slots are skipped by advancing cursor here, so next must be called only after
      // hasNext returned true.
      @Override
      public boolean hasNext() {
        if (cursor >= menus.length) {
          return false;
        }
        Menu menuHeader = menus[cursor];
        if (menuHeader == null) {
          cursor += 1;
          return hasNext();
        }
        return true;
      }

      @Override
      public Menu next() {
        return menus[cursor++];
      }
    };
  }
}
