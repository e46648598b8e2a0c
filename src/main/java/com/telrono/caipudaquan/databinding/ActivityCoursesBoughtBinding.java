/*
 * Binds the views of layout activity_courses_bought. Either inflate overload loads the layout and
 * passes its root to bind. bind looks up the ad frame, navigation container, recycler and refresh
 * layout by id and stores them in final fields. The navigation container is handed to
 * ViewNavbarBinding.bind, so callers get a nested binding for it. Lookups run in a fixed order and
 * stop at the first missing view, whose resource name goes into the thrown NullPointerException.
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

public final class ActivityCoursesBoughtBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adFrame;

  @NonNull
  public final ViewNavbarBinding navContainer;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout swipeLoadFrame;

  private ActivityCoursesBoughtBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adFrame,
      @NonNull ViewNavbarBinding navContainer, @NonNull RecyclerView recycler,
      @NonNull SmartRefreshLayout swipeLoadFrame) {
    this.rootView = rootView;
    this.adFrame = adFrame;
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
  public static ActivityCoursesBoughtBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoursesBoughtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned root stays the layout's own root rather than the
    // parent; attaching is done by hand below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_courses_bought, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoursesBoughtBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it still names the view that was
      // not found.
      id = R.id.ad_frame;
      FrameLayout adFrame = ViewBindings.findChildViewById(rootView, id);
      if (adFrame == null) {
        break missingId;
      }

      id = R.id.nav_container;
      View navContainer = ViewBindings.findChildViewById(rootView, id);
      if (navContainer == null) {
        break missingId;
      }
      // Built only after the null check, so ViewNavbarBinding.bind never receives null.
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

      // The layout root must really be a FrameLayout, or this cast throws ClassCastException
      // instead of the missing-view error.
      return new ActivityCoursesBoughtBinding((FrameLayout) rootView, adFrame, binding_navContainer,
          recycler, swipeLoadFrame);
    }
    // If the recycler lookup fails, id still holds R.id.recycler, and getResourceName turns it
    // into a name of the form package:id/recycler for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
