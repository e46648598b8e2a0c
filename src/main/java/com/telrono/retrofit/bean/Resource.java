/*
 * Generic response wrapper, filled by Gson from "status", "msg" (or "mess"), "data" and "page", or
 * built with Builder from another Resource or from a thrown exception. A status above 0 counts as
 * success. isEmpty covers status 0, or missing data with a non-negative status.
 * Builder.setThrowable maps failures onto ErrorConfig codes and messages, so network errors and
 * server replies are handled through the same type; Builder also carries tag across copies.
 */
package com.telrono.retrofit.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telrono.retrofit.bean.ErrorConfig.Code;
import com.telrono.retrofit.exception.ApiException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.Locale;

import retrofit2.HttpException;

/**
 * 泛型返回实体类
 */
public class Resource<T> implements ErrorConfig.Code {

    /**
     * JSON中返回的Code，如：-1\/200等
     */
    @SerializedName(value = "status")
    private final int status;

    /**
     * JSON中返回的msg信息,如果为空则根据code值显示其具体含义
     */
    @SerializedName(value = "msg", alternate = "mess")
    private final String msg;

    /**
     * JSON数据的data字段，具体查看使用到的实体类
     */
    @SerializedName(value = "data")
    private final T data;

    @SerializedName(value = "page")
    private final PageInfo info;

    private Object tag;

    Resource(Builder<T> builder) {
        this.msg = builder.msg;
        this.data = builder.data;
        this.status = builder.status;
        this.info = builder.pageInfo;
        this.tag = builder.tag;
    }

    public T getData() {
        return data;
    }

    public PageInfo getInfo() {
        return info;
    }

    /**
     * The server msg comes first. Otherwise the ErrorConfig text is used: for NO_DATA when data is
     * null, else for the status. So an empty msg with status -601 and null data yields the no-data
     * text, while status 200 with data yields null because 200 has no entry.
     */
    public String getMessage() {
        return !TextUtils.isEmpty(msg) ? msg : ErrorConfig.getMsg(data == null ? NO_DATA : getStatus());
    }

    public int getPageSize() {
        return info == null ? 0 : info.getPageSize();
    }

    /**
     * 状态码
     *
     * @return status
     */
    public int getStatus() {
        return status;
    }

    public int getTotalPage() {
        return info == null ? 0 : info.getTotalPage();
    }

    /**
     * 无数据: 前提条件状态码大于等于0, (状态码等于0或者数据为null),为空, 默认list需要判空
     *
     * @return boolean
     */
    public boolean isEmpty() {
        // Status 0 is empty whatever the data; status 5 with null data is empty; any negative
        // status is never empty.
        return status >= 0 && (status == 0 || data == null);
    }

    /**
     * 数据有效
     *
     * @return boolean
     */
    public boolean isStrictSuccessful() {
        return isSuccessful() && data != null;
    }

    /**
     * 状态码大于0
     *
     * @return boolean
     */
    public boolean isSuccessful() {
        return getStatus() > 0;
    }

    /**
     * 构造Builder
     *
     * @return Builder
     */
    public Builder<T> newBuilder() {
        return new Builder<>(this);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object tag() {
        return tag;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "{code:%d,msg:%s,totalPage:%d,data:%s,", status, msg, getTotalPage(), data == null ? "null" : data.toString());
    }

    public static class Builder<E> {
        private int status;
        private String msg;
        private E data;
        private PageInfo pageInfo;
        public Object tag;

        public Builder() {
        }

        /**
         * Unlike from, this also copies data, so the copy keeps the same type.
         */
        public Builder(Resource<E> resource) {
            this.from(resource);
            this.data = resource.data;
        }

        public Builder(Throwable throwable) {
            setThrowable(throwable);
        }

        public Resource<E> build() {
            return new Resource<>(this);
        }

        /**
         * Copies everything except data, which lets the caller attach data of a new type, as
         * Transformations.map does.
         */
        public Builder<E> from(Resource<?> resource) {
            this.status = resource.status;
            this.msg = resource.msg;
            this.pageInfo = resource.info;
            this.tag = resource.tag;
            return this;
        }

        public Builder<E> setData(E data) {
            this.data = data;
            return this;
        }

        public Builder<E> setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder<E> setPageInfo(PageInfo pageInfo) {
            this.pageInfo = pageInfo;
            return this;
        }

        public Builder<E> setStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder<E> setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Classes are compared exactly, so subclasses of UnknownHostException, ConnectException or
         * SocketTimeoutException fall through to OTHER; only ApiException also matches its
         * subclasses. Lookup failures and both timeouts take their message from ErrorConfig. HTTP
         * and API errors keep the exception's own code and message.
         */
        public Builder<E> setThrowable(Throwable throwable) {
            String message = "";
            Class<? extends Throwable> tClass = throwable.getClass();
            if (tClass == UnknownHostException.class || tClass == UnknownServiceException.class) {
                //未知的主机地址\未知的服务
                this.status = Code.NO_NETWORK;
                message = ErrorConfig.getMsg(this.status);
            } else if (tClass == HttpException.class) {
                status = ((HttpException) throwable).code();
                message = throwable.getMessage();
            } else if (ApiException.class.isAssignableFrom(tClass)) {
                status = ((ApiException) throwable).code();
                message = throwable.getMessage();
            } else {
                if (tClass == ConnectException.class) {
                    status = Code.LOW_SPEED_CONNECT_TIMEOUT;
                } else if (tClass == SocketTimeoutException.class) {
                    status = Code.LOW_SPEED_SOCKET_TIMEOUT;
                } else {
                    // Any other exception keeps its own message, or its cause's message when that
                    // is empty. It returns early so the ErrorConfig lookup below is skipped, and
                    // the message may end up null.
                    status = Code.OTHER;
                    message = throwable.getMessage();
                    if (TextUtils.isEmpty(message) && throwable.getCause() != null) {
                        message = throwable.getCause().getMessage();
                    }
                    this.msg = message;
                    return this;
                }
                message = ErrorConfig.getMsg(this.status);
            }
            msg = message;
            return this;
        }
    }
}
