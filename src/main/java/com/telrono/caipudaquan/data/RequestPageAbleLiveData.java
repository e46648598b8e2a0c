/*
 * Tracks a page cursor and a total page count for a paged request, moving the page before asking
 * the base class to reload. Each delivered value refreshes the total from the resource, and that
 * total bounds later loadNext calls.
 */
package com.telrono.caipudaquan.data;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import com.telrono.retrofit.bean.Resource;

/**
 * 此类主要用于需要分页请的Response的LiveData
 */
public abstract class RequestPageAbleLiveData<T extends Resource<?>> extends BaseRequestLiveData<T> {
    public static final int START_PAGE = 0;

    private int page = START_PAGE;
    private int totalPage;

    public int getPage() {
        return page;
    }

    public boolean hasBefore() {
        return page - 1 >= 0;
    }

    /**
     * The last reachable page equals totalPage: with totalPage 3, page 2 may advance to 3 but page
     * 3 may not.
     */
    public boolean hasNext() {
        return page + 1 <= totalPage;
    }

    @MainThread
    public boolean loadBefore() {
        if (hasBefore()) {
            page--;
            // Goes straight to the base reload, because this class's reload would reset the page
            // just changed back to START_PAGE.
            return super.reload(false);
        }
        return false;
    }

    @MainThread
    public boolean loadNext() {
        if (hasNext()) {
            page++;
            return super.reload(false);
        }
        return false;
    }

    @MainThread
    @Override
    public boolean reload(boolean force) {
        page = START_PAGE;
        totalPage = 0;
        return super.reload(force);
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @CallSuper
    @Override
    public void setValue(T value) {
        // A null value sets the total to 0, so hasNext is false until a real value arrives.
        totalPage = value != null ? value.getTotalPage() : 0;
        super.setValue(value);
    }
}
