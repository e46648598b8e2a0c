package ads.callback;

/**
 * 广告回调接口
 */
public interface AdCallback {
    /**
     * oilprice.AdLoadListener implements this, and only its onLoad does work, showing the ad.
     */
    void onLoad();
    void onShow();
    void onClick();
    void onClose();
    void onError(String errorCode, String errorMessage);
}
