/*
 * Shows the loading, error, empty or content view for a screen by observing request LiveData and
 * driving a LoadViewHelperImpl. setContentView must run first to create that helper. Before that
 * call, and after onCleared drops the helper, the resource observer and loading() do nothing. A
 * failed resource swaps in the error or empty view and, when the data can reload, attaches a retry
 * click once.
 */
package com.telrono.caipudaquan.data;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.data.livedata.StateLiveData;
import com.telrono.caipudaquan.ui.LoadErrorView;
import com.telrono.caipudaquan.ui.LoadViewHelperImpl;
import com.telrono.core.toolbox.FlagUtils;
import com.telrono.retrofit.bean.Resource;

import java.util.List;

public class RequestViewModel extends ViewModel {
    private static final String TAG_ERROR_CLICK = "ERROR_CLICK";

    private LoadViewHelperImpl<View> presenter;

    private void addRetryClickListener(LoadViewHelperImpl helper, @DrawableRes int drawTop, @Nullable LiveData data) {
        View currentView = helper.getCurrentView();
        if (currentView instanceof LoadErrorView) {
            LoadErrorView view = (LoadErrorView) currentView;
            view.setDrawTop(drawTop);
            // The tag marks a view that is already wired, so the listener and retry visibility are
            // set once per error view, while drawTop is updated on every call.
            if (view.getTag() != null) {
                return;
            }

            int visibility;
            // Only ReloadAble data gets a clickable retry that calls reload(false); otherwise the
            // retry control is hidden.
            if (data instanceof ReloadAble) {
                ReloadAble reloadAble = (ReloadAble) data;
                view.setOnClickListener(v -> reloadAble.reload(false));
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            view.setVisibilityRetry(visibility);
            view.setTag(TAG_ERROR_CLICK);
        }
    }

    public <T extends List<?>> void attachListLiveData(LifecycleOwner owner, @NonNull LiveData<T> liveData,
                                                       @DrawableRes int errorDrawTop) {
        liveData.observe(owner, list -> {
            // A null or empty list shows the empty view with no message; any item restores the
            // content.
            if (list == null || list.isEmpty()) {
                presenter.displayEmpty(null);
            } else {
                presenter.restore();
            }
        });
    }

    public <T extends Resource<?>> void attachLiveData(LifecycleOwner owner,
                                                       @NonNull LiveData<T> liveData) {
        // Only BaseRequestLiveData supplies a state stream. Other LiveData is attached without
        // one, and first is false, so no loading view shows at attach.
        StateLiveData stateLive = liveData instanceof BaseRequestLiveData ?
                ((BaseRequestLiveData) liveData).getStateLive() : null;

        attachLiveData(owner, liveData, stateLive,false);
    }

    public <T extends Resource<?>> void attachLiveData(LifecycleOwner owner,
                                                       @NonNull LiveData<T> liveData,
                                                       @Nullable StateLiveData liveState,
                                                       boolean first) {

        if (liveState != null) {
            liveState.observe(owner, eventState -> {
                if (eventState != null) {
                    int state = eventState;
                    // Acts only when bit 32 is set. With bit 64 also set on a first attach, auto
                    // gets -64, -32 and loading is not shown. Otherwise loading shows when bit 2
                    // is clear or bit 16 is set, and auto gets -32, -64.
                    if (FlagUtils.contains(state, 32)) {
                        if (FlagUtils.contains(state, 64) && first) {
                            liveState.auto(-64, -32);
                        } else {
                            if (!FlagUtils.contains(state, 2)
                                    || FlagUtils.contains(state, 16)) {
                                loading();
                            }
                            liveState.auto(-32, -64);
                        }
                    }
                }
            });
        }

        liveData.observe(owner, resource -> {
            LoadViewHelperImpl<View> helper = this.presenter;
            // Ignores null resources and values that arrive while no helper exists.
            if (resource == null || helper == null) {
                return;
            }
            if (resource.isSuccessful()) {
                helper.restore();
            } else {
                // The server message goes to either view, so an empty result can still carry text.
                boolean empty = resource.isEmpty();
                String error = resource.getMessage();
                if (empty) {
                    helper.displayEmpty(error);
                } else {
                    helper.displayError(error);
                }
                // Passes 0 as the top drawable resource.
                addRetryClickListener(helper, 0, liveData);
            }
        });

        // With first set, loading shows at once, before any state or value arrives.
        if (first) {
            loading();
        }
    }

    public void loading() {
        LoadViewHelperImpl<View> presenter = this.presenter;
        if (presenter != null) {
            presenter.displayLoading("\u52a0\u8f7d\u4e2d");
        }
    }

    /**
     * 当关联到activity销毁时会自动调用此方法，清空必要的资源
     */
    @CallSuper
    @Override
    protected void onCleared() {
        super.onCleared();
        this.presenter = null;
    }

    public void setContentView(View view) {
        // Uses view_error for both the error and empty layouts, and view_loading for loading.
        setContentView(view, R.layout.view_error, R.layout.view_loading, R.layout.view_error);
    }

    public void setContentView(View view, @LayoutRes int errorView, @LayoutRes int loadingView,
                               @LayoutRes int emptyView) {
        // Each call builds a new helper that replaces the previous one.
        LoadViewHelperImpl<View> presenter = new LoadViewHelperImpl<>(view);
        this.presenter = presenter;
        presenter.config(errorView, loadingView, emptyView);
    }
}
