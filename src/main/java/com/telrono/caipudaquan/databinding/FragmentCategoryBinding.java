/*
 * Holds the category screen's views: the root frame, the inner row and the two frames inside that
 * row where child fragments can be placed. inflate builds the tree and bind resolves cate_content,
 * cate_menu and content in that order. bind stops at the first view that is absent and reports
 * that view's resource name in a NullPointerException.
 */
package com.telrono.caipudaquan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrono.caipudaquan.R;

/**
 * Binding for fragment_category: the content row holds the menu frame and the content frame, for
 * CategoryFragment's two child fragments.
 */
public final class FragmentCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cateContent;

  @NonNull
  public final FrameLayout cateMenu;

  @NonNull
  public final LinearLayout content;

  private FragmentCategoryBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout cateContent,
      @NonNull FrameLayout cateMenu, @NonNull LinearLayout content) {
    this.rootView = rootView;
    this.cateContent = cateContent;
    this.cateMenu = cateMenu;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because with attach set to true it would return the parent
    // rather than this layout's FrameLayout; a caller passing attachToParent true must also pass a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup just tried, so breaking out of the block leaves the failing id
    // for the message below; for example, if cate_content and cate_menu are found but content is
    // not, id is R.id.content.
    missingId: {
      id = R.id.cate_content;
      FrameLayout cateContent = ViewBindings.findChildViewById(rootView, id);
      if (cateContent == null) {
        break missingId;
      }
      id = R.id.cate_menu;
      FrameLayout cateMenu = ViewBindings.findChildViewById(rootView, id);
      if (cateMenu == null) {
        break missingId;
      }
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The root is cast only after all three children are found; a root that isn't a FrameLayout
      // throws ClassCastException here.
      return new FragmentCategoryBinding((FrameLayout) rootView, cateContent, cateMenu, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
