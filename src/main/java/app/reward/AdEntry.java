package app.reward;

/**
 * The listener of one house reward video, kept in AdCache under its request id for
 * SupplyVideoActivity.
 */
public interface AdEntry {
    void handleClick();

    void reportExposure();
}
