/*
 * Binds the topic layout: an app bar with a collapsing toolbar, a backdrop image, a recycler and
 * the back, collect, share and right-hand image buttons. inflate creates the layout and hands its
 * root to bind. bind resolves twelve children by id, in alphabetical order of the id names, and
 * stops at the first one it cannot find. Otherwise it passes them all to the private constructor,
 * and getRoot returns the CompatLinearLayout root.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.synenor.widgets.compat.CompatLinearLayout;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.ui.widgets.ForegroundImageView;

public final class ActivityTopicBinding implements ViewBinding {
  @NonNull
  private final CompatLinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final ForegroundImageView backdrop;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final AppCompatImageButton collectButton;

  /**
   * Here container is a CoordinatorLayout, while in the search layout the same id name is a
   * LinearLayout; each binding types the id from its own layout.
   */
  @NonNull
  public final CoordinatorLayout container;

  /**
   * nb_container is a CardView in this layout but a NavigationView in the search binding, so code
   * shared between the screens cannot treat the field as one type.
   */
  @NonNull
  public final CardView nbContainer;

  @NonNull
  public final RecyclerView recycler;

  /**
   * right_button is an AppCompatImageButton here, unlike the TextView of the same id name on the
   * search screen.
   */
  @NonNull
  public final AppCompatImageButton rightButton;

  @NonNull
  public final AppCompatImageButton shareWechatFriend;

  @NonNull
  public final AppCompatImageButton shareWechatMoment;

  @NonNull
  public final Toolbar toolbar;

  private ActivityTopicBinding(@NonNull CompatLinearLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull AppCompatImageButton backButton, @NonNull ForegroundImageView backdrop,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull AppCompatImageButton collectButton, @NonNull CoordinatorLayout container,
      @NonNull CardView nbContainer, @NonNull RecyclerView recycler,
      @NonNull AppCompatImageButton rightButton, @NonNull AppCompatImageButton shareWechatFriend,
      @NonNull AppCompatImageButton shareWechatMoment, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.backButton = backButton;
    this.backdrop = backdrop;
    this.collapsingToolbar = collapsingToolbar;
    this.collectButton = collectButton;
    this.container = container;
    this.nbContainer = nbContainer;
    this.recycler = recycler;
    this.rightButton = rightButton;
    this.shareWechatFriend = shareWechatFriend;
    this.shareWechatMoment = shareWechatMoment;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CompatLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params at this step; attaching requires both
    // attachToParent true and a non-null parent.
    View root = inflater.inflate(R.layout.activity_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // The lookups run in this fixed order and each break leaves id on the failing one; views found
    // before a failure are dropped, since no instance is built.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.back_button;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.backdrop;
      ForegroundImageView backdrop = ViewBindings.findChildViewById(rootView, id);
      if (backdrop == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.collect_button;
      AppCompatImageButton collectButton = ViewBindings.findChildViewById(rootView, id);
      if (collectButton == null) {
        break missingId;
      }

      id = R.id.container;
      CoordinatorLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.nb_container;
      CardView nbContainer = ViewBindings.findChildViewById(rootView, id);
      if (nbContainer == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.right_button;
      AppCompatImageButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.share_wechat_friend;
      AppCompatImageButton shareWechatFriend = ViewBindings.findChildViewById(rootView, id);
      if (shareWechatFriend == null) {
        break missingId;
      }

      id = R.id.share_wechat_moment;
      AppCompatImageButton shareWechatMoment = ViewBindings.findChildViewById(rootView, id);
      if (shareWechatMoment == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a CompatLinearLayout; a different root type
      // throws ClassCastException even when every child was found.
      return new ActivityTopicBinding((CompatLinearLayout) rootView, appbar, backButton, backdrop,
          collapsingToolbar, collectButton, container, nbContainer, recycler, rightButton,
          shareWechatFriend, shareWechatMoment, toolbar);
    }
    // Example: if every id through recycler is present but right_button is not, id holds
    // R.id.right_button and getResourceName gives its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
