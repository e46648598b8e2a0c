package com.telrono.caipudaquan.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.telrono.caipudaquan.data.livedata.api.CategoryLiveData;

/**
 * Shared by CategoryFragment and its menu and content children: the menu of one category type
 * and the entry chosen in it. The type comes from the fragment's "type" argument.
 */
public class CategoryMenuViewModel extends CategorySharedViewModel {
    private final int typeId;
    private final CategoryLiveData liveData;

    public CategoryMenuViewModel(SavedStateHandle handle) {
        Integer type = handle.get("type");
        typeId = type == null ? 0 : type;
        liveData = new CategoryLiveData(typeId);
    }

    public int getTypeId() {
        return typeId;
    }

    public CategoryLiveData getLiveData() {
        return liveData;
    }
}
