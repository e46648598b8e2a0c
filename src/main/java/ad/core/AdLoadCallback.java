package ad.core;

/**
 * Result of one network's load inside a slot. price is already discounted by the revenue share.
 */
public interface AdLoadCallback {
    void onSuccess(String plat, String posId, int price);

    void onError(String plat, String posId);
}
