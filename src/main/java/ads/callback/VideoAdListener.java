/*
 * Video ad callbacks: load, show, click and close, plus video start, skip, errors and a string
 * result.
 */
package ads.callback;

public interface VideoAdListener {
    void onLoad();
    void onShow();
    void onClick();
    void onVideoStart();
    void onClose();
    void onSkip();
    void onError(String errorCode, String errorMessage);
    void onResult(String result);
}
