/*
 * ViewModel that exposes a step-by-step builder for load-more paging: flow().init, then
 * attachRequestPageAbleLiveData, then setContentView, then bind. Each step returns the interface
 * of the next step, and one Impl object stands behind all four, so the steps share its
 * requestModel and data fields. The order matters: attach uses the RequestViewModel found by init,
 * and bind uses the data stored by attach. The paging state is passed to the RequestViewModel
 * through a derived state LiveData that adds flag 16 whenever flags 32 and 2 are both present.
 */
package com.telrono.caipudaquan.ui.loadmore;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.telrono.caipudaquan.data.RequestPageAbleLiveData;
import com.telrono.caipudaquan.data.RequestViewModel;
import com.telrono.caipudaquan.data.livedata.StateLiveData;
import com.telrono.caipudaquan.utils.ViewModelUtil;
import com.telrono.core.toolbox.FlagUtils;

public class LoadMoreViewModel extends ViewModel {
    /**
     * One Impl per ViewModel; calling flow again returns the same object, so a second chain
     * overwrites the fields of the first.
     */
    private final Impl impl = new Impl();

    public LoadMoreFlow flow() {
        return impl;
    }

    public interface LoadMoreFlow {
        LoadMoreLiveDataAttach init(ViewModelProvider viewModelProvider, Object identifier);
    }

    public interface LoadMoreLiveDataAttach {
        LoadMoreViewSetter attachRequestPageAbleLiveData(@NonNull LifecycleOwner owner, @NonNull RequestPageAbleLiveData data);
    }

    public interface LoadMoreViewSetter {
        public LoadMoreEndPoint setContentView(View contentView);

        public LoadMoreEndPoint setContentView(View contentView, @LayoutRes int loadingViewResId, @LayoutRes int errorRetry, @LayoutRes int emptyRetry);
    }

    public interface LoadMoreEndPoint {
        public boolean bind();
    }

    private static class Impl implements LoadMoreFlow, LoadMoreViewSetter, LoadMoreLiveDataAttach, LoadMoreEndPoint {
        RequestViewModel requestModel;
        RequestPageAbleLiveData data;

        public Impl() {

        }

        @Override
        public LoadMoreLiveDataAttach init(ViewModelProvider viewModelProvider, Object identifier) {
            // The provider returns the same RequestViewModel for an equal key, and the key is
            // derived by ViewModelUtil.defineId from the class and the identifier.
            this.requestModel = viewModelProvider.get(ViewModelUtil.defineId(RequestViewModel.class, identifier), RequestViewModel.class);
            return this;
        }

        @Override
        public LoadMoreViewSetter attachRequestPageAbleLiveData(@NonNull LifecycleOwner owner, @NonNull RequestPageAbleLiveData data) {
            this.data = data;
            StateLiveData stateLiveData = data.getStateLive();
            // The RequestViewModel observes this copy instead of the source state, so the
            // forwarded value can be changed; it starts from the source's current value.
            StateLiveData targetStateLiveData = new StateLiveData();
            targetStateLiveData.setValue(stateLiveData.getValue());
            // 状态同时含有标记 32 和 2 时，转发前追加标记 16
            stateLiveData.observe(owner, status -> {
                // A null state is passed on as null.
                if (status == null) {
                    targetStateLiveData.setValue(null);
                    return;
                }
                // States without flag 32 are forwarded unchanged.
                if (!FlagUtils.contains(status, 32)) {
                    targetStateLiveData.setValue(status);
                    return;
                }
                if (FlagUtils.contains(status, 2)) {
                    targetStateLiveData.setValue(FlagUtils.addFlag(status, 16));
                    return;
                }
                targetStateLiveData.setValue(status);
            });
            // The request model receives the paged data together with the derived state rather
            // than the original one.
            requestModel.attachLiveData(owner, data, targetStateLiveData, true);
            return this;
        }

        @Override
        public LoadMoreEndPoint setContentView(View contentView) {
            requestModel.setContentView(contentView);
            return this;
        }

        @Override
        public LoadMoreEndPoint setContentView(View contentView, int loadingViewResId, int errorRetry, int emptyRetry) {
            requestModel.setContentView(contentView, loadingViewResId, errorRetry, emptyRetry);
            return this;
        }

        @Override
        public boolean bind() {
            // Returns false without loading when the state holds flag 8, and also when loadNext
            // returns true; otherwise it sets the data's value to null and returns true.
            RequestPageAbleLiveData data = this.data;
            //状态不含标记 8 时才尝试加载下一页
            if (!FlagUtils.contains(data.getStateLive().getValue(), 8)) {
                if (data.loadNext()) {
                    return false;
                }
            } else {
                return false;
            }
            data.setValue(null);
            return true;
        }
    }
}
