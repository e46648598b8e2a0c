/*
 * Reports that initialization succeeded, or that it failed with a message.
 */
package ads.callback;

/**
 * 初始化回调接口
 */
public interface InitCallback {
    void initSuccess();
    void initFailed(String message);
}
