/*
 * Holds a category list LiveData and, through observe, refills the given adapter each time a
 * strictly successful result arrives, turning the category tree into a flat list.
 */
package com.telrono.caipudaquan.ui.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import com.telrono.caipudaquan.data.Category;
import com.telrono.caipudaquan.data.livedata.api.CategoryItemListLiveData;

import me.drakeet.multitype.h_2;

public class CategoryContentViewModel extends ViewModel {
    private final CategoryItemListLiveData listLiveData = new CategoryItemListLiveData();

    public CategoryContentViewModel() {
    }

    public CategoryItemListLiveData getLiveData() {
        return listLiveData;
    }

    public void observe(LifecycleOwner owner, final h_2 mAdapter) {
        listLiveData.observe(owner, resource -> {
            // Null or unsuccessful results leave the adapter as it was.
            if (resource != null && resource.isStrictSuccessful()) {
                mAdapter.clear();
                Category[] data = resource.getData();
                if (data != null) {
                    // With exactly one category, its children take its place when it has any; with
                    // several, each category is followed by its own children.
                    if (data.length == 1) {
                        Category category = data[0];
                        if (category.hasChild()) {
                            mAdapter.addData(category.getChild());
                        } else {
                            mAdapter.addData(category);
                        }
                    } else {
                        for (Category category : data) {
                            mAdapter.addData(category);
                            if (category.hasChild()) {
                                mAdapter.addData(category.getChild());
                            }
                        }
                    }
                }
                // Runs even when the data is null, in which case the adapter is left empty.
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
