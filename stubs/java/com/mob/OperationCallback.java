// Stand-in for MobSDK's OperationCallback (com.mob, not served): the result of one MobSDK call.
package com.mob;

public abstract class OperationCallback<T> {
    public void onComplete(T data) {
    }

    public void onFailure(Throwable throwable) {
    }
}
