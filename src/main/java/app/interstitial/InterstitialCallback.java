package app.interstitial;

/**
 * The callback an InterstitialLoader is given; see ad.mediation.SupInterstitialListener.
 */
public interface InterstitialCallback {
}
