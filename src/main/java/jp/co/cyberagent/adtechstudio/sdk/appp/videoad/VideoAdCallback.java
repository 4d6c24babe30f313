package jp.co.cyberagent.adtechstudio.sdk.appp.videoad;

/**
 * Ad events, delivered on the main thread. Register with AdEventDispatcher.addAdDelegate.
 */
public class VideoAdCallback {

    public void onStart(VideoAdRequest ad) {
    }

    public void onStop(VideoAdRequest ad) {
    }

    public void onFailStart(VideoAdRequest ad) {
    }

    public void onClick(VideoAdRequest ad) {
    }

    public void onClose(VideoAdRequest ad) {
    }

    public void onConversion(VideoAdRequest ad) {
    }
}
