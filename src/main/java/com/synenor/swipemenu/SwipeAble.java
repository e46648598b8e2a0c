/*
 * Marks holders to wrap for swiping and declares the menu click callback.
 */
package com.synenor.swipemenu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface SwipeAble {

  interface OnClickableListener {

    void onClick(View view, RecyclerView.ViewHolder viewHolder);
  }
}
