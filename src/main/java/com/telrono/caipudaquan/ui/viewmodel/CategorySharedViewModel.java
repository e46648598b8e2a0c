/*
 * Holds the currently selected Category in LiveData, so every observer of one shared instance sees
 * the same selection.
 */
package com.telrono.caipudaquan.ui.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.telrono.caipudaquan.data.Category;

public class CategorySharedViewModel extends ViewModel {
    private final MutableLiveData<Category> selected = new MutableLiveData<>();

    public LiveData<Category> getSelected() {
        return selected;
    }

    public void selected(Category category) {
        // setValue must run on the main thread.
        selected.setValue(category);
    }
}
