/*
 * Ad lifecycle callbacks; NewsAdListener implements these and acts only on load.
 */
package ads.callback;

public interface AdListener2 {
    void onLoad();
    void onShow();
    void onClick();
    void onClose();
    void onError(String errorCode, String errorMessage);
}
