/*
 * Gives typed access to the course detail layout: a CompatLinearLayout root with an ad
 * FrameLayout, a NavigationView, a RecyclerView, an AppCompatButton and four
 * AppCompatImageButtons. Callers obtain it from either inflate overload, which inflates the layout
 * and passes the root to bind, or by calling bind on a tree already in place. bind returns a
 * binding only when all eight child ids are found; otherwise it throws, naming the first id
 * missing in its lookup order.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synenor.widgets.NavigationView;
import com.synenor.widgets.compat.CompatLinearLayout;
import com.telrono.caipudaquan.R;

public final class ActivityCourseDetailBinding implements ViewBinding {
  /**
   * This is the view returned by getRoot, typed as CompatLinearLayout because bind casts the root
   * to that class.
   */
  @NonNull
  private final CompatLinearLayout rootView;

  @NonNull
  public final FrameLayout adFrame;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final AppCompatButton buyButton;

  /**
   * This is the NavigationView from the synenor widgets library, found under the root like the
   * other children.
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

  private ActivityCourseDetailBinding(@NonNull CompatLinearLayout rootView,
      @NonNull FrameLayout adFrame, @NonNull AppCompatImageButton backButton,
      @NonNull AppCompatButton buyButton, @NonNull NavigationView nbContainer,
      @NonNull RecyclerView recycler, @NonNull AppCompatImageButton rightButton,
      @NonNull AppCompatImageButton shareWechatFriend,
      @NonNull AppCompatImageButton shareWechatMoment) {
    this.rootView = rootView;
    this.adFrame = adFrame;
    this.backButton = backButton;
    this.buyButton = buyButton;
    this.nbContainer = nbContainer;
    this.recycler = recycler;
    this.rightButton = rightButton;
    this.shareWechatFriend = shareWechatFriend;
    this.shareWechatMoment = shareWechatMoment;
  }

  @Override
  @NonNull
  public CompatLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // This form leaves the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then added manually, so a true attachToParent needs a
    // non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_course_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so breaking out of this block leaves it naming the view
    // that was not found.
    missingId: {
      id = R.id.ad_frame;
      FrameLayout adFrame = ViewBindings.findChildViewById(rootView, id);
      if (adFrame == null) {
        break missingId;
      }

      id = R.id.back_button;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.buy_button;
      // A view with this id whose class is not AppCompatButton fails the implicit cast here with
      // ClassCastException.
      AppCompatButton buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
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

      // This is reached only after every lookup returned non-null; a root that is not a
      // CompatLinearLayout throws ClassCastException at this cast.
      return new ActivityCourseDetailBinding((CompatLinearLayout) rootView, adFrame, backButton,
          buyButton, nbContainer, recycler, rightButton, shareWechatFriend, shareWechatMoment);
    }
    // getResourceName turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
