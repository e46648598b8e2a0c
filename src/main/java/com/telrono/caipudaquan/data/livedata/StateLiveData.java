/*
 * Tracks a request's lifecycle as bit flags in a LiveData integer. It starts with FIRST_CALL,
 * NEED_HANDLE_CALL and INIT set. called marks a request as loading, onLoadStateChange records the
 * outcome, and reload re-arms the next request. loadAble gates new requests on LOADING and
 * NEED_HANDLE_CALL.
 */
package com.telrono.caipudaquan.data.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.telrono.core.toolbox.FlagUtils;

public class StateLiveData extends LiveData<Integer> {

    public static final int INIT = 0x01;
    /**
     * 完成，无论成功或失败
     */
    public static final int FINISH = 0x02;
    public static final int ERROR = 0x04;
    public static final int LOADING = 0x08;

    /**
     * 强制处理加载中
     */
    public static final int FORCE_HANDLE_LOADING = 0x10;
    /**
     * 可以处理加载中
     */
    public static final int NEED_HANDLE_LOADING = 0x20;

    /**
     * 初始状态可以加载
     */
    public static final int FIRST_CALL = 0x40;
    /**
     * 当前状态可以重新处理请求，类似于从无网络到可请求数据
     */
    public static final int NEED_HANDLE_CALL = 0x80;

    public StateLiveData() {
        // 0x40 | 0x80 | 0x01 = 0xC1, for which loadAble returns true.
        setValue(FIRST_CALL | NEED_HANDLE_CALL | INIT);
    }

    /**
     * 是否可以加载数据
     * @return boolean
     */
    public boolean loadAble() {
        Integer value = getValue();
        return !FlagUtils.contains(value, LOADING)
                && FlagUtils.contains(value, NEED_HANDLE_CALL);
    }

    // 负值表示移除对应的标记
    public void onLoadStateChange(boolean forceLoading, boolean successful) {
        int value = this.getValue();
        // Adds FINISH and drops LOADING and INIT, then sets ERROR on failure or clears it on
        // success.
        value = FlagUtils.flush(value, FINISH, -LOADING, -INIT);
        value = FlagUtils.flush(value, successful ? -ERROR : ERROR);
        setValue(value);
    }

    @Override
    public void setValue(Integer value) {
        // Overridden to make setValue public, since LiveData declares it protected.
        super.setValue(value);
    }

    @NonNull
    @Override
    public Integer getValue() {
        Integer value = super.getValue();
        if (value == null) {
            // Falls back to INIT when no value is stored, so callers that unbox the result never
            // get null.
            return INIT;
        }
        return value;
    }

    public void remove(int info) {
        setValue(FlagUtils.removeFlag(getValue(), info));
    }

    public void add(int info) {
        setValue(FlagUtils.addFlag(getValue(), info));
    }

    public int addLoadingState(int info) {
        return FlagUtils.addFlag(info, LOADING | NEED_HANDLE_CALL);
    }

    public void auto(int... info) {
        setValue(FlagUtils.flush(getValue(), info));
    }

    //重新加载
    public void reload(boolean forceLoading) {
        // Clears ERROR and LOADING and sets NEED_HANDLE_CALL so loadAble is true again; FINISH is
        // cleared only when forceLoading is true.
        auto(forceLoading ? -FINISH : 0, -ERROR, -LOADING, NEED_HANDLE_CALL);
    }

    public void called() {
        // From 0xC1 this gives 0x69: LOADING and NEED_HANDLE_LOADING are set and NEED_HANDLE_CALL
        // is cleared, so loadAble returns false until reload.
        auto(LOADING, NEED_HANDLE_LOADING, -NEED_HANDLE_CALL);
    }
}
