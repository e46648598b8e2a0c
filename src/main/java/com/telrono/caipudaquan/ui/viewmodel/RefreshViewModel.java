/*
 * Passes any object as a refresh signal to lifecycle-bound observers.
 */
package com.telrono.caipudaquan.ui.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

public class RefreshViewModel extends ViewModel {

    private MutableLiveData<Object> liveData = new MutableLiveData<>();

    public RefreshViewModel() {
    }

    public LiveData<Object> getLiveData() {
        return liveData;
    }

    public void notify(Object data) {
        // postValue can be called from any thread; several posts before the main thread runs
        // deliver only the last value.
        liveData.postValue(data);
    }

    public void observe(LifecycleOwner owner, Observer<Object> observer) {
        // The observer is removed automatically when the owner is destroyed.
        liveData.observe(owner, observer);
    }
}
