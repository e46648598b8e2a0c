/*
 * Binds layout activity_recipe_detail, whose root is a CompatFrameLayout. Its children include the
 * app bar with its collapsing toolbar and backdrop image, action and share buttons, a navigation
 * view, a RecyclerView and an ad frame. The inflate overloads load the layout and pass the root to
 * bind. bind looks up each child by id in a fixed order, stops at the first missing one and
 * reports it by resource name. Otherwise it casts the root and hands everything to the private
 * constructor.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.synenor.widgets.NavigationView;
import com.synenor.widgets.compat.CompatFrameLayout;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.ui.widgets.ForegroundImageView;

public final class ActivityRecipeDetailBinding implements ViewBinding {
  @NonNull
  private final CompatFrameLayout rootView;

  @NonNull
  public final FrameLayout adFrame;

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
   * Unlike a container taken from the root, this one is looked up by its own id, container, and
   * must be a CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout container;

  /**
   * Kept as a plain view field, not a nested binding, so its inner views are not bound here.
   */
  @NonNull
  public final NavigationView nbContainer;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final AppCompatImageButton rightButton;

  @NonNull
  public final AppCompatImageButton shareWechatFriend;

  @NonNull
  public final AppCompatImageButton shareWechatMoment;

  /**
   * Assigns references only; the non-null contract rests entirely on bind's checks.
   */
  private ActivityRecipeDetailBinding(@NonNull CompatFrameLayout rootView,
      @NonNull FrameLayout adFrame, @NonNull AppBarLayout appbar,
      @NonNull AppCompatImageButton backButton, @NonNull ForegroundImageView backdrop,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull AppCompatImageButton collectButton, @NonNull CoordinatorLayout container,
      @NonNull NavigationView nbContainer, @NonNull RecyclerView recycler,
      @NonNull AppCompatImageButton rightButton, @NonNull AppCompatImageButton shareWechatFriend,
      @NonNull AppCompatImageButton shareWechatMoment) {
    this.rootView = rootView;
    this.adFrame = adFrame;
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
  }

  @Override
  @NonNull
  public CompatFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecipeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecipeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout root; the parent, if given,
    // only provides layout params until addView runs.
    View root = inflater.inflate(R.layout.activity_recipe_detail, parent, false);
    // Requires a non-null parent whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecipeDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup first stores its id, so after a break id names the first missing view in this
      // order; with both appbar and recycler absent, appbar is reported.
      id = R.id.ad_frame;
      FrameLayout adFrame = ViewBindings.findChildViewById(rootView, id);
      if (adFrame == null) {
        break missingId;
      }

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
      // The result of the generic lookup is cast to ForegroundImageView at this assignment, so a
      // view with this id of another class throws ClassCastException rather than taking the
      // missing-view path.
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
      // Searched among the root's children like every other lookup, so this container is found by
      // id rather than being the root.
      CoordinatorLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.nb_container;
      NavigationView nbContainer = ViewBindings.findChildViewById(rootView, id);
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

      // Casts the root to CompatFrameLayout; a layout with another root type throws
      // ClassCastException here, after all the lookups have passed.
      return new ActivityRecipeDetailBinding((CompatFrameLayout) rootView, adFrame, appbar,
          backButton, backdrop, collapsingToolbar, collectButton, container, nbContainer, recycler,
          rightButton, shareWechatFriend, shareWechatMoment);
    }
    // Example: without share_wechat_moment, id is R.id.share_wechat_moment, and the message ends
    // with a resource name of the form package:id/share_wechat_moment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
