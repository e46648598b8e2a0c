/*
 * Connects request LiveData to a SmartRefreshLayout and to RecyclerView data. Every bind overload
 * ends in the private attach. attach installs the refresh and load-more listeners, observes the
 * LiveData, closes the running refresh action on each response, and passes the data to a consumer.
 * The consumers either replace the list on page 0 or append later pages.
 */
package com.telrono.caipudaquan.utils;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.synenor.recycleviewadapter.BaseRecycleViewAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.data.BaseRequestLiveData;
import com.telrono.caipudaquan.data.RequestPageAbleLiveData;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

public final class DataHelper {

    /**
     * Wires refresh behaviour only; the response data goes to an empty consumer.
     */
    public static <E> void attach(LifecycleOwner owner,
                                  BaseRequestLiveData<Resource<E>> liveData,
                                  View parentView) {
        SmartRefreshLayout layout = findRefreshLayout(parentView);
        attach(owner, liveData, layout, Functions.emptyConsumer());
    }

    /**
     * Pull-to-refresh calls reload(true). Load-more is enabled only for pageable LiveData, which
     * is asked for the next page through loadNext. Each non-null response closes the active
     * refresh or load-more and then passes getData() to consumer.
     */
    private static <E> void attach(LifecycleOwner owner,
                                   BaseRequestLiveData<Resource<E>> liveData,
                                   SmartRefreshLayout layout,
                                   Consumer<E> consumer) {
        RequestPageAbleLiveData<Resource<E>> requestPageAbleLiveData = null;
        if (liveData instanceof RequestPageAbleLiveData) {
            requestPageAbleLiveData = (RequestPageAbleLiveData<Resource<E>>) liveData;
        }
        if (layout != null) {
            layout.setOnRefreshListener(refreshLayout -> liveData.reload(true));
            layout.setEnableLoadMore(requestPageAbleLiveData != null);
            final RequestPageAbleLiveData<Resource<E>>  finalRequestPageAbleLiveData = requestPageAbleLiveData;
            layout.setOnLoadMoreListener(refreshLayout -> {
                // When loadNext starts a request, the layout stays loading until the observer
                // below finishes it.
                if (finalRequestPageAbleLiveData != null && finalRequestPageAbleLiveData.loadNext()) {

                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            });
        }
        final RequestPageAbleLiveData<Resource<E>> finalRequestPageAbleLiveData = requestPageAbleLiveData;
        liveData.observe(owner, response -> {
            if (response == null) {
                return;
            }
            // The refresh layout is finished on success and on failure alike. The consumer always
            // receives the data, which may be null.
            if (layout != null) {
                // A header state means a pull-to-refresh is running; any other state is treated as
                // the end of a load-more.
                if (layout.getState().isHeader) {
                    layout.finishRefresh(response.isSuccessful());
                } else {
                    // There is no more data when the LiveData is not pageable or hasNext is false.
                    // A pageable source with hasNext true keeps load-more open and clears any
                    // earlier no-more flag.
                    boolean noMoreDate = !(finalRequestPageAbleLiveData != null && finalRequestPageAbleLiveData.hasNext());
                    layout.finishLoadMore(0, response.isSuccessful(), noMoreDate);
                    if (!noMoreDate) {
                        layout.resetNoMoreData();
                    }
                }
            }
            // Consumer exceptions are printed so they do not escape the observer.
            try {
                consumer.accept(response.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Binds an AsyncListDiffer-backed list. Page 0 or a non-pageable source replaces the list. A
     * later page is appended to a copy of the current list, because AsyncListDiffer ignores a
     * resubmitted list that is the same instance.
     */
    public static <E> void bind(LifecycleOwner owner,
                                final RecyclerView.Adapter<?> adapter,
                                final AsyncListDiffer<E> asyncListDiffer,
                                BaseRequestLiveData<Resource<List<E>>> liveData,
                                View parentView,
                                final RecyclerView recyclerView) {
        final SmartRefreshLayout layout = findRefreshLayout(parentView);
        attach(owner, liveData, layout, list -> {
            if (liveData instanceof RequestPageAbleLiveData) {
                if (((RequestPageAbleLiveData<?>) liveData).getPage() != 0) {
                    // A null or empty later page changes nothing.
                    if (list != null && !list.isEmpty()) {
                        List<E> list2 = new ArrayList<>(asyncListDiffer.getCurrentList());
                        list2.addAll(list);
                        asyncListDiffer.submitList(list2);
                        if (recyclerView != null) {
                            // Scrolls to the item count of the RecyclerView's own adapter, falling
                            // back to the given adapter.
                            recyclerView.scrollToPosition(recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : adapter.getItemCount());
                        }
                    }
                    return;
                }
            }
            asyncListDiffer.submitList(list);
        });
    }

    /**
     * dataBox is the adapter's backing list, and adapter.getItemCount must reflect its size for
     * the range notifications to be correct.
     */
    public static <E> void bind(LifecycleOwner owner,
                                final RecyclerView.Adapter<?> adapter,
                                final List<E> dataBox,
                                final RequestPageAbleLiveData<Resource<List<E>>> liveData,
                                View parentView,
                                final RecyclerView recyclerView) {
        final SmartRefreshLayout layout = findRefreshLayout(parentView);
        attach(owner, liveData, layout, list -> {
            // Page 0 replaces everything: with 10 old items and 20 new ones it sends
            // removed(0,10), then inserted(0,20). A later page appends: 20 existing plus 10 new
            // gives inserted(20,10).
            if (liveData.getPage() == 0) {
                int itemCount = adapter.getItemCount();
                dataBox.clear();
                if (list != null) {
                    dataBox.addAll(list);
                }
                adapter.notifyItemRangeRemoved(0, itemCount);
                adapter.notifyItemRangeInserted(0, adapter.getItemCount());
            } else if (list != null && !list.isEmpty()) {
                int itemCount = adapter.getItemCount();
                dataBox.addAll(list);
                adapter.notifyItemRangeInserted(itemCount, adapter.getItemCount() - itemCount);
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : adapter.getItemCount());
                }
            }
        });
    }

    public static <E> void bind(LifecycleOwner owner,
                                RecyclerView parentView,
                                final BaseRecycleViewAdapter adapter,
                                final RequestPageAbleLiveData<Resource<List<E>>> liveData) {
        // A null layout makes findRefreshLayout return null, so no refresh or load-more wiring
        // happens.
        bind(owner, null, parentView, adapter, liveData);
    }

    public static <E> void bind(LifecycleOwner owner,
                                SmartRefreshLayout layout,
                                RecyclerView parentView,
                                final BaseRecycleViewAdapter adapter,
                                final RequestPageAbleLiveData<Resource<List<E>>> liveData) {
        // The layout is passed as the parent view and the RecyclerView as the scroll target; the
        // list filled is the adapter's own data box.
        bind(owner, adapter, adapter.getDataBox().getList(), liveData, layout, parentView);
    }

    /**
     * Replaces dataBox with each emitted list, using the same remove-then-insert notifications as
     * page 0 and no refresh layout; a null list empties it.
     */
    public static <E> void fill(LifecycleOwner owner, final RecyclerView.Adapter adapter, final List<E> dataBox, LiveData<List<E>> liveData) {
        liveData.observe(owner, list -> {
            int itemCount = adapter.getItemCount();
            dataBox.clear();
            if (list != null) {
                dataBox.addAll(list);
            }
            adapter.notifyItemRangeRemoved(0, itemCount);
            adapter.notifyItemRangeInserted(0, adapter.getItemCount());
        });
    }

    /**
     * Returns parentView itself when it is a SmartRefreshLayout, and null when parentView is null or
     * holds no view with that id.
     */
    private static SmartRefreshLayout findRefreshLayout(View parentView) {
        if (parentView instanceof SmartRefreshLayout) {
            return (SmartRefreshLayout) parentView;
        }
        if (parentView != null) {
            return parentView.findViewById(R.id.swipe_load_frame);
        }
        return null;
    }

}
