package jp.co.cyberagent.adtechstudio.sdk.appp.videoad;

/**
 * Ad events, delivered on the main thread. Register with AdEventDispatcher.addAdDelegate.
 */
public class VideoAdCallback {

    public void onStart(AdRequest2 ad) {
    }

    public void onStop(AdRequest2 ad) {
    }

    public void onFailStart(AdRequest2 ad) {
    }

    public void onClick(AdRequest2 ad) {
    }

    public void onClose(AdRequest2 ad) {
    }

    public void onConversion(AdRequest2 ad) {
    }
}
