/*
 * Gives typed access to the course chapter detail layout. Under a CompatFrameLayout root it holds
 * an app bar, a collapsing toolbar, a backdrop RatioImageView, title and chapter TextViews, a
 * RecyclerView, an ad FrameLayout, a NavigationView, image buttons and a plain View. bind checks
 * all fifteen child ids in a fixed order and stops at the first one absent. The private
 * constructor stores the found views with the root in final fields, so an instance exists only
 * when every view was present.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import com.telrono.caipudaquan.ui.widgets.RatioImageView;

public final class ActivityCourseChapterDetailBinding implements ViewBinding {
  @NonNull
  private final CompatFrameLayout rootView;

  @NonNull
  public final FrameLayout adFrame;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final RatioImageView backdrop;

  @NonNull
  public final TextView chapterText;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Unlike the bind-phone binding, where container is the root, here container is a separate
   * CoordinatorLayout found beneath the root.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final NavigationView nbContainer;

  /**
   * This is typed as a FrameLayout, so only FrameLayout and View methods are available on it
   * without a cast.
   */
  @NonNull
  public final FrameLayout nextButton;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final AppCompatImageButton rightButton;

  @NonNull
  public final AppCompatImageButton shareWechatFriend;

  @NonNull
  public final AppCompatImageButton shareWechatMoment;

  @NonNull
  public final TextView titleText;

  /**
   * This is kept only as a View, yet bind still requires it to exist in the layout.
   */
  @NonNull
  public final View useless;

  /**
   * The constructor is private, so the only path to an instance is bind, which has already
   * confirmed every argument.
   */
  private ActivityCourseChapterDetailBinding(@NonNull CompatFrameLayout rootView,
      @NonNull FrameLayout adFrame, @NonNull AppBarLayout appbar,
      @NonNull AppCompatImageButton backButton, @NonNull RatioImageView backdrop,
      @NonNull TextView chapterText, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout container, @NonNull NavigationView nbContainer,
      @NonNull FrameLayout nextButton, @NonNull RecyclerView recycler,
      @NonNull AppCompatImageButton rightButton, @NonNull AppCompatImageButton shareWechatFriend,
      @NonNull AppCompatImageButton shareWechatMoment, @NonNull TextView titleText,
      @NonNull View useless) {
    this.rootView = rootView;
    this.adFrame = adFrame;
    this.appbar = appbar;
    this.backButton = backButton;
    this.backdrop = backdrop;
    this.chapterText = chapterText;
    this.collapsingToolbar = collapsingToolbar;
    this.container = container;
    this.nbContainer = nbContainer;
    this.nextButton = nextButton;
    this.recycler = recycler;
    this.rightButton = rightButton;
    this.shareWechatFriend = shareWechatFriend;
    this.shareWechatMoment = shareWechatMoment;
    this.titleText = titleText;
    this.useless = useless;
  }

  @Override
  @NonNull
  public CompatFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseChapterDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the returned root is detached and lacks layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseChapterDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach false and added manually, so bind runs on the same
    // root in both cases. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_course_chapter_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseChapterDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before testing for null, so a break leaves the failing id
    // for the error below. With several views absent, only the earliest in this order is reported.
    missingId: {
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
      // The result is cast to the app's RatioImageView on assignment; a view with this id of
      // another class throws ClassCastException.
      RatioImageView backdrop = ViewBindings.findChildViewById(rootView, id);
      if (backdrop == null) {
        break missingId;
      }

      id = R.id.chapter_text;
      TextView chapterText = ViewBindings.findChildViewById(rootView, id);
      if (chapterText == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.container;
      // The root here is a CompatFrameLayout, so the CoordinatorLayout has to be found by id
      // rather than taken from the root.
      CoordinatorLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.nb_container;
      NavigationView nbContainer = ViewBindings.findChildViewById(rootView, id);
      if (nbContainer == null) {
        break missingId;
      }

      id = R.id.next_button;
      FrameLayout nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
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

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.useless;
      // Even this plain View is mandatory: removing it from the layout makes bind fail at this
      // check.
      View useless = ViewBindings.findChildViewById(rootView, id);
      if (useless == null) {
        break missingId;
      }

      // The root is cast to CompatFrameLayout, so binding a tree with a different root type throws
      // ClassCastException.
      return new ActivityCourseChapterDetailBinding((CompatFrameLayout) rootView, adFrame, appbar,
          backButton, backdrop, chapterText, collapsingToolbar, container, nbContainer, nextButton,
          recycler, rightButton, shareWechatFriend, shareWechatMoment, titleText, useless);
    }
    // getResourceName converts the failing id into its resource name, so the NullPointerException
    // names the missing view at bind time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
