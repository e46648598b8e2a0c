/*
 * Wraps an inflated screen layout with a LinearLayout root and exposes its ad FrameLayout,
 * RecyclerView and SmartRefreshLayout as typed fields. Both inflate overloads end in bind, which
 * looks the three children up by id and constructs the holder only once all are present, so every
 * public field is non-null after construction.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telrono.caipudaquan.R;

public final class FragmentRecyclerWithLoadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adFrame;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout swipeLoadFrame;

  private FragmentRecyclerWithLoadBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adFrame, @NonNull RecyclerView recycler,
      @NonNull SmartRefreshLayout swipeLoadFrame) {
    this.rootView = rootView;
    this.adFrame = adFrame;
    this.recycler = recycler;
    this.swipeLoadFrame = swipeLoadFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerWithLoadBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecyclerWithLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so parent only supplies layout params. The root is added by
    // hand below, and attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.fragment_recycler_with_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerWithLoadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ad_frame;
      FrameLayout adFrame = ViewBindings.findChildViewById(rootView, id);
      if (adFrame == null) {
        break missingId;
      }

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

      // Casting throws ClassCastException unless the given view is a LinearLayout, so bind needs
      // this layout's root rather than one of its children.
      return new FragmentRecyclerWithLoadBinding((LinearLayout) rootView, adFrame, recycler,
          swipeLoadFrame);
    }
    // id still holds the last id tried. For example, a missing recycler leaves R.id.recycler, and
    // its resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
