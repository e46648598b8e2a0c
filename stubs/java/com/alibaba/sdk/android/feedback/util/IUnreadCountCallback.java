/*
 * Stand-in for the Aliyun feedback SDK, which is not served: the answer to an unread-count query.
 */
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {

    void onSuccess(int count);

    void onError(int code, String message);
}
