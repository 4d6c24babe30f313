/*
 * Runs against the container view when playback must stop: after the base completion block it
 * stops the view's video, lets the ad send its inline completion, and dispatches
 * EVENT_TYPE_ON_STOP.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;

class StopCallback extends BlockCallback {
    final BaseVideoAd videoAd;

    StopCallback(BaseVideoAd baseVideoAd) {
        this.videoAd = baseVideoAd;
    }

    public void onStopRequested(VideoAdView videoAdView) {
        super.completionBlock(videoAdView);
        videoAdView.videoView.stop();
        videoAd.stopVideo();
        AdEventDispatcher.notifyAdEvent("EVENT_TYPE_ON_STOP", videoAd.adData.videoInfo);
    }

    @Override
    public void completionBlock(Object o) {
        onStopRequested((VideoAdView) o);
    }
}
