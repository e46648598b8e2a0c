package splash;

/**
 * What a house splash reports back to its loader.
 */
public interface SplashAdCallbacks {
    void onClick();

    void onClose();
}
