/*
 * Helpers for wrapping RecyclerView holders in SwipeViewHolder. wrapper decides whether an item
 * view needs a SwipeLayout and asks MenuFactory to add the menus. hook copies ViewHolder instance
 * fields from the wrapper onto the inner holder through reflection, using a field list built once
 * at class load. The Cantor functions pack two numbers into one value and unpack them again.
 */
package com.synenor.swipemenu;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SwipeViewHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class ViewHolderFactory {

  public static final class CantorPair {

    /**
     * Shared array reused by reverseCantorPair, so a returned pair is overwritten by the next
     * call.
     */
    final long[] DIRTY = new long[2];

    public int getK1() {
      return (int) DIRTY[0];
    }

    public int getK2() {
      return (int) DIRTY[1];
    }
  }

  /**
   * A field is skipped when its name occurs anywhere in this comma-joined string, since the check
   * is a substring match.
   */
  private static final String HOOK_SKIP_FIELD = "mItemViewType,mPayloads,mUnmodifiedPayloads,"
      + "mIsRecyclableCount,mScrapContainer,mInChangeScrap,itemView,mItemId," +
      "mShadowedHolder,mShadowingHolder,mNestedRecyclerView,mPendingAccessibilityState," +
      "mWasImportantForAccessibilityBeforeHidden";

  private static final CantorPair DIRTY_PAIR = new CantorPair();
  private static final List<Field> CACHE_HOOK = new ArrayList<>();

  static {
    // Collects only declared instance fields; static fields and names matched by the skip list are
    // excluded.
    if (CACHE_HOOK.isEmpty()) {
      final Field[] fields = RecyclerView.ViewHolder.class.getDeclaredFields();
      if (fields != null) {
        for (Field field : fields) {
          final int modifiers = field.getModifiers();
          if (!Modifier.isStatic(modifiers) && !HOOK_SKIP_FIELD.contains(field.getName())) {
            CACHE_HOOK.add(field);
          }
        }
      }
    }
  }

  /*
   * Cantor pairing function
   */
  static long getCantor(long k1, long k2) {
    // For k1 = 2 and k2 = 3: (5 × 6 / 2) + 3 = 18.
    return ((k1 + k2) * (k1 + k2 + 1) / 2) + k2;
  }

  /**
   * Copies the cached ViewHolder state fields from the wrapper to the target holder via reflection.
   */
  public static void hook(SwipeViewHolder source, RecyclerView.ViewHolder target) {
    // setAccessible is applied on every copy; an IllegalAccessException is printed and ends the
    // loop, leaving later fields uncopied.
    try {
      for (Field field : CACHE_HOOK) {
        field.setAccessible(true);
        field.set(target, field.get(source));
      }
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  public static void reverseCantor(long z, long[] cantor) {
    if (cantor == null || cantor.length < 2) {
      cantor = new long[2];
    }
    // w is the largest index whose triangular number t does not exceed z. For z = 18, w =
    // floor((sqrt(145) - 1) / 2) = 5, t = 15, y = 3 and x = 2, which undoes getCantor(2, 3).
    final int w = (int) Math.floor((Math.sqrt(8 * z + 1) - 1) / 2);
    final int t = (w * w + w) / 2;
    final int y = (int) (z - t);
    final int x = w - y;
    cantor[0] = x;
    cantor[1] = y;
  }

  public static final CantorPair reverseCantorPair(int z) {
    reverseCantor(z, DIRTY_PAIR.DIRTY);
    return DIRTY_PAIR;
  }

  /**
   * Wraps a {@link RecyclerView.ViewHolder} in a {@link SwipeViewHolder}, adding a
   * {@link SwipeLayout} with its menus where the holder supports swiping.
   */
  static <VH extends RecyclerView.ViewHolder> SwipeViewHolder<VH> wrapper(
      ViewGroup parent, int type, VH viewHolder, @NonNull MenuFactory menuFactory) {
    SwipeLayout swipeLayout = null;
    final View itemView = viewHolder.itemView;
    // An item view that is already a SwipeLayout is used directly. A SwipeAble holder has its item
    // view moved into a new SwipeLayout that takes over the original layout params. Any other
    // holder gets a null layout and no menus.
    if (itemView instanceof SwipeLayout) {
      swipeLayout = (SwipeLayout) itemView;
    } else if (viewHolder instanceof SwipeAble) {
      final ViewGroup.LayoutParams lp = itemView.getLayoutParams();
      swipeLayout = new SwipeLayout(parent.getContext());
      swipeLayout.setLayoutParams(lp);
      // The child's params are converted to the SwipeLayout's params type before the child is
      // added.
      viewHolder.itemView.setLayoutParams(swipeLayout.generateLayoutParams(lp));
      swipeLayout.addView(viewHolder.itemView);
    }

    final SwipeViewHolder wrapper = new SwipeViewHolder<>(swipeLayout, viewHolder);
    if (swipeLayout != null) {
      // type is passed as the direction argument of create.
      menuFactory.create(wrapper, swipeLayout, type);
    }
    return wrapper;
  }
}
