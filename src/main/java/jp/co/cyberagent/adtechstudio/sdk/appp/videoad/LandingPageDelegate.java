package jp.co.cyberagent.adtechstudio.sdk.appp.videoad;

/**
 * Implemented by landing-page activities; AdEventDispatcher.notifyLandingPageEvent calls it.
 */
public interface LandingPageDelegate {
    void onClose();

    void onFail();

    void onLaunchExternalBrowser();
}
