/*
 * Binds the activity_topic_list layout, whose root is a LinearLayout, to typed references for an
 * included navbar, a RecyclerView and a SmartRefreshLayout. Callers either inflate the layout
 * through one of the inflate overloads, which end in bind, or pass an existing root view straight
 * to bind. bind looks up each required child by id and throws a NullPointerException naming the
 * first one it cannot find, so a partly filled binding is never returned.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telrono.caipudaquan.R;

public final class ActivityTopicListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding for the view found under nav_container rather than the raw view, so the
   * include's own children are reached through it.
   */
  @NonNull
  public final ViewNavbarBinding navContainer;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout swipeLoadFrame;

  private ActivityTopicListBinding(@NonNull LinearLayout rootView,
      @NonNull ViewNavbarBinding navContainer, @NonNull RecyclerView recycler,
      @NonNull SmartRefreshLayout swipeLoadFrame) {
    this.rootView = rootView;
    this.navContainer = navContainer;
    this.recycler = recycler;
    this.swipeLoadFrame = swipeLoadFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is done by hand below; attachToParent set to true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_topic_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.nav_container;
      View navContainer = ViewBindings.findChildViewById(rootView, id);
      if (navContainer == null) {
        break missingId;
      }
      ViewNavbarBinding binding_navContainer = ViewNavbarBinding.bind(navContainer);

      // The ids are checked in this order, so if both recycler and swipe_load_frame are absent the
      // exception names recycler, the first one checked.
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

      return new ActivityTopicListBinding((LinearLayout) rootView, binding_navContainer, recycler,
          swipeLoadFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
