/*
 * Gives typed access to the chapter-list layout: a nested navbar, a RecyclerView and a
 * SmartRefreshLayout, reached through either inflate overload or through bind. The navbar is not
 * exposed as a plain view but as its own ViewNavbarBinding, built by running that class's bind on
 * the included view.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telrono.caipudaquan.R;

public final class ActivityChapterListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is a nested binding, not a view; its inner views are reached through its own fields.
   */
  @NonNull
  public final ViewNavbarBinding navContainer;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout swipeLoadFrame;

  private ActivityChapterListBinding(@NonNull FrameLayout rootView,
      @NonNull ViewNavbarBinding navContainer, @NonNull RecyclerView recycler,
      @NonNull SmartRefreshLayout swipeLoadFrame) {
    this.rootView = rootView;
    this.navContainer = navContainer;
    this.recycler = recycler;
    this.swipeLoadFrame = swipeLoadFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChapterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChapterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then attached by hand, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_chapter_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChapterListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.nav_container;
      // The navbar is fetched as a plain View because only the binding built from it is kept.
      View navContainer = ViewBindings.findChildViewById(rootView, id);
      if (navContainer == null) {
        break missingId;
      }
      // Any exception from ViewNavbarBinding.bind propagates from this point, before recycler and
      // swipe_load_frame are checked.
      ViewNavbarBinding binding_navContainer = ViewNavbarBinding.bind(navContainer);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.swipe_load_frame;
      SmartRefreshLayout swipeLoadFrame = ViewBindings.findChildViewById(rootView, id);
      if (swipeLoadFrame == null) {
        break missingId;
      }

      return new ActivityChapterListBinding((FrameLayout) rootView, binding_navContainer, recycler,
          swipeLoadFrame);
    }
    // id holds whichever lookup returned null, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
