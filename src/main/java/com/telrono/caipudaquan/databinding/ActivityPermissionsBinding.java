/*
 * Binds layout activity_permissions, whose root is a LinearLayout containing a navigation bar and
 * a RecyclerView. The inflate overloads load the layout and call bind. bind finds the navigation
 * bar view and wraps it with ViewNavbarBinding.bind, then finds the RecyclerView. It returns the
 * binding only if both lookups succeed and throws with the missing view's resource name otherwise.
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

import com.telrono.caipudaquan.R;

public final class ActivityPermissionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding made from the view with id nb_container_frame, so the navigation bar's views
   * are reached through it and not through this class.
   */
  @NonNull
  public final ViewNavbarBinding nbContainerFrame;

  @NonNull
  public final RecyclerView recycle;

  private ActivityPermissionsBinding(@NonNull LinearLayout rootView,
      @NonNull ViewNavbarBinding nbContainerFrame, @NonNull RecyclerView recycle) {
    this.rootView = rootView;
    this.nbContainerFrame = nbContainerFrame;
    this.recycle = recycle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root is returned; attaching by hand below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.nb_container_frame;
      // Fetched as a plain View, since it is only passed on to ViewNavbarBinding.bind, which takes
      // a View.
      View nbContainerFrame = ViewBindings.findChildViewById(rootView, id);
      if (nbContainerFrame == null) {
        break missingId;
      }
      // Runs before the recycle lookup, so any failure inside ViewNavbarBinding.bind surfaces
      // before recycle is checked.
      ViewNavbarBinding binding_nbContainerFrame = ViewNavbarBinding.bind(nbContainerFrame);

      id = R.id.recycle;
      RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
      if (recycle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityPermissionsBinding((LinearLayout) rootView, binding_nbContainerFrame,
          recycle);
    }
    // Example: a missing recycle view leaves id as R.id.recycle, giving a message that ends with a
    // name of the form package:id/recycle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
