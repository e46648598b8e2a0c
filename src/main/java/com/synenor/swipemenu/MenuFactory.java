/*
 * Builds the menu views for one swipeable row. create walks every non-empty gravity slot of
 * MenuOptions. For each slot, a horizontal LinearLayout is inserted at index 0 of the SwipeLayout
 * and positioned by the slot's gravity, and onCreateMenu turns every Menu in the slot's chain into
 * a child view. Clickable menus get a listener that closes the SwipeLayout before reporting the
 * click. Subclasses can replace inflation by overriding inflateView.
 */
package com.synenor.swipemenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SwipeViewHolder;

import java.util.Iterator;

public class MenuFactory {

  @NonNull
  private final MenuOptions options;
  /**
   * Created lazily from the first context passed to getInflater and reused afterwards.
   */
  private LayoutInflater inflater;

  public MenuFactory(@NonNull MenuOptions options) {
    this.options = options;
  }

  private void assertLayoutInflater(Context context) {
    if (inflater == null) {
      inflater = LayoutInflater.from(context);
    }
  }

  /**
   * Text may be a CharSequence or an Integer string resource id, and any other type is ignored.
   * Compound drawables are set only from an array of exactly four resource ids (left, top, right,
   * bottom), where 0 leaves that side empty.
   */
  private void fillViewTextAndCompoundDrawables(Menu menu, TextView textView) {
    final Object text = menu.getText();
    if (text != null) {
      if (text instanceof CharSequence) {
        textView.setText((CharSequence) text);
      } else if (text instanceof Integer) {
        textView.setText((Integer) text);
      }
    }

    final int[] drawables = menu.getDrawables();
    if (drawables != null && drawables.length == 4) {
      textView.setCompoundDrawablesWithIntrinsicBounds(
          drawables[0],
          drawables[1],
          drawables[2],
          drawables[3]
      );
    }
  }

  @NonNull
  private void onCreateGroupMenu(@NonNull SwipeViewHolder holder,
      @NonNull Menu menu, @NonNull SwipeLayout parent, int direction) {
    final Context context = parent.getContext();
    final LinearLayout container = new LinearLayout(context);
    container.setOrientation(LinearLayout.HORIZONTAL);
    // Index 0 places the container below the item view already in the SwipeLayout; its gravity
    // comes from the head menu of the chain.
    final FrameLayout.LayoutParams lps = parent.generateDefaultLayoutParams();
    lps.gravity = menu.getGravity();
    parent.addView(container, 0, lps);

    final Iterator<Menu> iterator = menu.iterator();
    while (iterator.hasNext()) {
      final Menu m = iterator.next();
      final View view = onCreateMenu(holder, m, container);
      final SwipeAble.OnClickableListener l = options.clickableListener;
      // If there is no listener, or the menu was built with isClickAble(false), the view is made
      // non-clickable so it does not consume taps.
      if (l != null && m.isClickable()) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Closes the row first, then reports the click with the holder returned by
            // getRawHolder.
            parent.close();
            final RecyclerView.ViewHolder vh = holder.getRawHolder();
            l.onClick(v, vh);
          }
        });
      } else {
        view.setClickable(false);
      }
    }
  }

  @NonNull
  private View onCreateMenu(SwipeViewHolder holder, @NonNull Menu menu, ViewGroup parent) {
    final Context context = parent.getContext();
    View view;
    final int type = menu.getType();
    final int layoutId = menu.getLayoutId();
    if (layoutId != Menu.NO_LAYOUT) {
      view = inflateView(menu, parent, layoutId, holder.getRawHolder());
      if (view instanceof TextView) {
        fillViewTextAndCompoundDrawables(menu, (TextView) view);
      } else if (view instanceof ImageView) {
        final ImageView imageView = (ImageView) view;
        if (Menu.NO_LAYOUT != menu.getRes()) {
          imageView.setImageResource(menu.getRes());
        }
      }
    } else if (type == Menu.Type.textButton) {
      final AppCompatButton button = new AppCompatButton(context);
      view = button;
      fillViewTextAndCompoundDrawables(menu, button);
    } else {
      final AppCompatImageButton button = new AppCompatImageButton(context);
      view = button;
      if (Menu.NO_LAYOUT != menu.getRes()) {
        button.setImageResource(menu.getRes());
      }
    }

    // An id declared in the inflated layout is kept; the menu id only fills a view that has none.
    if (view.getId() == View.NO_ID) {
      view.setId(menu.getId());
    }

    if (Menu.NO_LAYOUT != menu.getBackgroundRes()) {
      view.setBackgroundResource(menu.getBackgroundRes());
    }

    // Resource ids are positive, so the builder's default tint of 0 skips this step.
    if (menu.getTint() > 0) {
      ViewCompat.setBackgroundTintList(view, ContextCompat.getColorStateList(
          context, menu.getTint()
      ));
    }

    // Inflating with the container as parent normally supplies params; otherwise wrap-content
    // LinearLayout params are created so that margins and sizes can still be applied.
    ViewGroup.LayoutParams lps = view.getLayoutParams();
    if (lps == null) {
      lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    if (lps instanceof ViewGroup.MarginLayoutParams) {
      ((ViewGroup.MarginLayoutParams) lps).setMargins(
          menu.getMarginLeft(),
          menu.getMarginTop(),
          menu.getMarginRight(),
          menu.getMarginBottom()
      );
    }

    // WRAP_CONTENT is -2, so any larger value replaces the current size, such as MATCH_PARENT (-1)
    // or a pixel size like 120, while the default -2 leaves inflated sizes alone.
    if (menu.getWidth() > ViewGroup.LayoutParams.WRAP_CONTENT) {
      lps.width = menu.getWidth();
    }

    if (menu.getHeight() > ViewGroup.LayoutParams.WRAP_CONTENT) {
      lps.height = menu.getHeight();
    }

    parent.addView(view, lps);
    return view;
  }

  public final void create(SwipeViewHolder viewHolder, SwipeLayout swipeLayout, int direction) {
    Iterator<Menu> iterator = options.iterator();
    while (iterator.hasNext()) {
      Menu menu = iterator.next();
      onCreateGroupMenu(viewHolder, menu, swipeLayout, direction);
    }
  }

  public final LayoutInflater getInflater(Context context) {
    assertLayoutInflater(context);
    return inflater;
  }

  /**
   * Fixed at 1 for every direction unless a subclass overrides it.
   */
  protected int getItemViewType(int direction) {
    return 1;
  }

  protected View inflateView(Menu menu, ViewGroup parent, int layoutId) {
    return getInflater(parent.getContext()).inflate(layoutId, parent, false);
  }

  /**
   * Hook for subclasses that need the holder to choose or prepare the view; by default the holder
   * is ignored.
   */
  protected View inflateView(Menu menu, ViewGroup parent, int layoutId, RecyclerView.ViewHolder holder) {
    return inflateView(menu, parent, layoutId);
  }

  /**
   * Packs the pair into one int with the Cantor pairing function; reverseCantorPair recovers both
   * parts.
   */
  public final int wrapCantorViewType(int viewType, int direction) {
    return (int) ViewHolderFactory.getCantor(viewType, direction);
  }
}
