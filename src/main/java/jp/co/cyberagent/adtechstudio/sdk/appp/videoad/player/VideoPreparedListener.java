/*
 * Once media is prepared, calls stopVideo, onVideoReady and startPlayback in that order;
 * startPlayback clears the pending-start flag and starts the player.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final BaseVideoAd videoAd;

    VideoPreparedListener(BaseVideoAd baseVideoAd) {
        this.videoAd = baseVideoAd;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        videoAd.stopVideo();
        videoAd.onVideoReady();
        videoAd.startPlayback(mediaPlayer);
    }
}
