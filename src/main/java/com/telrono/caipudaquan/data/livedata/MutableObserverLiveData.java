/*
 * Makes a MutableLiveData usable as an Observer fed from any thread: onChanged sets the value
 * directly on the UI thread and posts it otherwise.
 */
package com.telrono.caipudaquan.data.livedata;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.telrono.core.toolbox.AppUtil;

/**
 * 可观察的可变的 live data
 * @param <T> 数据泛型
 */
public class MutableObserverLiveData<T> extends MutableLiveData<T> implements Observer<T> {

    /**
     * 设置新的值
     * @param t 新的值
     */
    @Override
    public void onChanged(@Nullable T t) {
        if (AppUtil.isUIThread()) {
            setValue(t);
        } else {
            postValue(t);
        }
    }
}
