/*
 * Callbacks for an ad's load, show, click and close, plus errors with code and message.
 */
package ads.callback;

public interface AdEventListener {
    void onLoad();
    void onShow();
    void onClick();
    void onClose();
    void onError(String errorCode,String errorMessage);
}
