/*
 * On a media error, resets the player and dispatches a failed start.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final BaseVideoAd videoAd;

    VideoErrorListener(BaseVideoAd baseVideoAd) {
        this.videoAd = baseVideoAd;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning false makes MediaPlayer call its completion listener, so clearing it first
        // keeps an error from being handled as a finished video.
        videoAd.containerRef.get().videoView.setOnCompletionListener(null);
        videoAd.resetPlayer();
        AdEventDispatcher.notifyAdEvent("EVENT_TYPE_ON_FAIL_START", videoAd.adData.videoInfo);
        return false;
    }
}
