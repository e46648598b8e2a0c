/*
 * Adds a back-to-top button to the container and listens to the list itself. Every scroll shows
 * the button once the list has scrolled past one height of itself and hides it otherwise, and a
 * tap jumps back to the first item.
 */
package com.telrono.caipudaquan.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telrono.caipudaquan.databinding.ItemScrollToTopBinding;

/**
 * 返回顶部：在容器上加一个按钮，列表滚过一屏后显示，点击回到顶部
 */
public final class Scroll2TopUtil extends RecyclerView.OnScrollListener implements View.OnClickListener {

    private final RecyclerView recyclerView;
    private final FloatingActionButton button;

    public Scroll2TopUtil(@NonNull View container, @NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The button goes on the container, or on its parent when the container is a plain view.
        ViewGroup parent = container instanceof ViewGroup ? (ViewGroup) container : (ViewGroup) container.getParent();
        button = ItemScrollToTopBinding.inflate(LayoutInflater.from(container.getContext()), parent, true).backTopButton;
        button.setVisibility(View.GONE);
        button.setOnClickListener(this);
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Example: in a list 1000 px tall, an offset of 1200 shows the button and an offset of 800
        // hides it.
        if (recyclerView.computeVerticalScrollOffset() > recyclerView.getHeight()) {
            button.show();
        } else {
            button.hide();
        }
    }

    @Override
    public void onClick(View v) {
        // scrollToPosition jumps without animation, and the button is hidden straight away.
        recyclerView.scrollToPosition(0);
        button.hide();
    }
}
