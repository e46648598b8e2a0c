/*
 * Base for LiveData that fetches a network Resource: subclasses start a request in loadData and
 * deliver its result through postValue or errorReturn. Requests start in onActive, gated by
 * loadAble, and the kept Disposable both marks a request in flight and lets cancelRequest stop it.
 * The first observe call that finds flag 1 in the state registers an internal observer that, on
 * each delivered value, reports to the shared StateLiveData whether a value exists and succeeded,
 * then clears the Disposable. reload and, when enabled, a resume listener start the request again.
 */
package com.telrono.caipudaquan.data;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.telrono.caipudaquan.data.livedata.AbstractLifeData;
import com.telrono.caipudaquan.data.livedata.StateLiveData;
import com.telrono.core.toolbox.FlagUtils;
import com.telrono.core.toolbox.RLog;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 处理网络数据请求业务
 * @param <T> 返回的数据类型
 */
public abstract class BaseRequestLiveData<T extends Resource<?>> extends AbstractLifeData<T> implements ReloadAble {

    /**
     * Load state shared by observe, onActive, reload and the resume listener, and exposed so
     * callers can watch progress.
     */
    private final StateLiveData stateLive = new StateLiveData();

    private final boolean autoRetryRequest;//页面恢复时，是否自动重试请求。

    /**
     * Set only while a request started here is running; cancelRequest clears it once a value
     * arrives or the request is cancelled.
     */
    private Disposable disposable;

    public BaseRequestLiveData() {
        this(true);
    }


    public BaseRequestLiveData(boolean autoRetryRequest) {
        this.autoRetryRequest = autoRetryRequest;
    }

    /**
     * 标记请求完成
     * @param stateLiveData not null
     */
    private void changeState(@NonNull StateLiveData stateLiveData) {
        boolean hasValue = getValue() != null;
        // Success needs both a value and isStrictSuccessful; a null value reports neither.
        stateLiveData.onLoadStateChange(hasValue, hasValue && getValue().isStrictSuccessful());
    }

    protected void cancelRequest() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * 请求数据
     * @return 数据的请求
     */
    protected abstract Disposable loadData();

    protected final <E> Consumer<Throwable> errorReturn() {
        // Turns a failure into a Resource holding the throwable and posts it, so the error reaches
        // observers as a value and the completion observer still updates the state.
        return throwable -> {
            Resource.Builder<E> builder = new Resource.Builder<>();
            builder.setThrowable(throwable);
            if (RLog.enable()) {
                RLog.e(throwable);
            }
            // Unchecked cast: the Resource built here is assumed to match T.
            postValue((T) builder.build());
        };
    }

    public StateLiveData getStateLive() {
        return stateLive;
    }

    /**
     * 是否能发起数据请求
     * @return {@code true} 是。
     */
    public boolean loadAble() {
        // One request at a time: a pending Disposable blocks a new one.
        return disposable == null && stateLive.loadAble();
    }

    /**
     * 数据被监听时调用
     * @param lifecycleOwner 生命周期的所有者。
     * @param observer       观察者
     */
    @Override
    public void observe(@NonNull LifecycleOwner lifecycleOwner, @NonNull final Observer<? super T> observer) {
        //加载状态
        final StateLiveData stateLive = this.stateLive;
        // Flag 1 is removed before registering, so the completion observer and retry listener are
        // added once rather than on every observe call.
        if (FlagUtils.contains(stateLive.getValue(), 1)) {
            //重置加载请求状态，有且只能设置一个
            stateLive.remove(1);
            if (autoRetryRequest) {
                //设置了自动重试时，监听生命周期。
                lifecycleOwner.getLifecycle().addObserver(new RetryObserver());
            }
            //注册观察者
            super.observe(lifecycleOwner, ts -> {
                //请求完成后的事件
                //改变状态
                changeState(stateLive);
                //取消请求
                cancelRequest();
            });
        }
        super.observe(lifecycleOwner, observer);
    }

    @CallSuper
    @Override
    protected void onActive() {
        super.onActive();
        // The assignment runs only when loadAble passes, and the state is marked called only when
        // loadData returned a request.
        if (loadAble() && (disposable = loadData()) != null) {
            stateLive.called();
        }
    }

    /**
     * 当“生命周期的所有者”被销毁时， 且没有其他活动的观察者。取消当前请求。
     */
    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        // Cancels only when no other owner is still active, so a shared instance keeps loading for
        // its remaining observers.
        if (!hasActiveOwner()){
            cancelRequest();
        }
    }

    @Override
    protected void onInactive() {
        super.onInactive();
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public boolean reload(boolean force) {
        stateLive.reload(force);
        // Clears the Disposable first, since onActive refuses to start while one is set.
        cancelRequest();
        onActive();
        return true;
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    @Override
    public boolean supportReloadAble() {
        return true;
    }


    private final class RetryObserver implements LifecycleEventObserver {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                int flag = stateLive.getValue();
                // On resume, flag 4 triggers a retry: the loading state is added, auto gets -4
                // with the new flag, and loadData runs directly without the loadAble check.
                if (FlagUtils.contains(flag, 4)) {
                    flag = stateLive.addLoadingState(flag);
                    stateLive.auto(-4, flag);
                    disposable = loadData();
                }
            }
        }
    }
}
