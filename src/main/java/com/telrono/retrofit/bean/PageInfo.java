/*
 * Gson-mapped paging data read from the "totalPage" and "pageSize" keys; Resource exposes both
 * values and reports 0 when no page object was received.
 */
package com.telrono.retrofit.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 分页bean
 */
@Keep
public class PageInfo {

    /**
     * 对应的后台key
     */
    public final static String KEY_TOTAL_PAGE = "totalPage";
    public final static String KEY_PAGE_SIZE = "pageSize";


    /**
     * 后台对应的值
     */
    @SerializedName(value = KEY_TOTAL_PAGE)
    private int totalPage;

    @SerializedName(value = KEY_PAGE_SIZE)
    private int pageSize;

    public PageInfo(int totalPage, int pageSize) {
        this.totalPage = totalPage;
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
