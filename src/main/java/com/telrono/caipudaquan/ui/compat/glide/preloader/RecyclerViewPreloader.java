package com.telrono.caipudaquan.ui.compat.glide.preloader;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ListPreloader;

/**
 * A {@link RecyclerView.OnScrollListener} implementation that can automatically load items for {@link
 * com.bumptech.glide.ListPreloader}.
 *
 * @param <T> The type of the models to preload.
 */
public final class RecyclerViewPreloader<T> extends RecyclerView.OnScrollListener {

    private final RecyclerToListViewScrollListener recyclerScrollListener;

    /**
     * Preload data for given image size.
     *
     * @param preloadModelProvider Preload data provider.
     * @param sizeProvider         Provider for sizing information for the View on which images will be loaded.
     * @param maxPreload           Maximum number of adapter positions ahead of the last exposed item to preload.
     */
    public RecyclerViewPreloader(
            ListPreloader.PreloadModelProvider<T> preloadModelProvider,
            ListPreloader.PreloadSizeProvider<T> sizeProvider,
            int maxPreload) {
        // ListPreloader decides which upcoming positions to preload, up to maxPreload ahead.
        ListPreloader<T> listPreloader =
                new ListPreloader<>(preloadModelProvider, sizeProvider, maxPreload);
        recyclerScrollListener = new RecyclerToListViewScrollListener(listPreloader);
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // Only scroll deltas are forwarded. Scroll state changes do not reach the preloader.
        recyclerScrollListener.onScrolled(view, dx, dy);
    }
}
