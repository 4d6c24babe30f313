package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.view;

import android.media.MediaPlayer;

/**
 * The player a VideoTextureView owns.
 */
public class MediaPlayerWrapper extends MediaPlayer {
}
