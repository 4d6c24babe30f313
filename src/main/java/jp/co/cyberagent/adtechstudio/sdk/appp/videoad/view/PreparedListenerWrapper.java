/*
 * Wraps a prepared listener for a texture view and forwards each onPrepared call to it unchanged,
 * with the same player.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.view;

import android.media.MediaPlayer;

class PreparedListenerWrapper implements MediaPlayer.OnPreparedListener {
    private final MediaPlayer.OnPreparedListener preparedListener;
    final VideoTextureView ownerView;

    PreparedListenerWrapper(VideoTextureView videoTextureView, MediaPlayer.OnPreparedListener onPreparedListener) {
        this.ownerView = videoTextureView;
        this.preparedListener = onPreparedListener;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The wrapped listener must be non-null, since it is called without a check.
        preparedListener.onPrepared(mediaPlayer);
    }
}
