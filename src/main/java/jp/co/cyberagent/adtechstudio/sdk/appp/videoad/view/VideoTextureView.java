/*
 * Plays a media player onto this TextureView. setup registers the view for surface events, and
 * when the texture becomes available its surface goes to the current player. The player is
 * assigned through the protected field, as VideoClickView.setMediaPlayer does, before loadVideo or
 * the listener setters are called. loadVideo sets volume and audio focus, picks a URL or
 * file-descriptor data source and prepares asynchronously; onMeasure fits the view to the video's
 * aspect ratio; stop runs the terminate callback, releases the player and gives up audio focus.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.webkit.URLUtil;

import java.io.FileInputStream;

import jp.co.cyberagent.adtechstudio.util.audio.AudioUtil;
import jp.co.cyberagent.adtechstudio.common.debug.DebugLog;
import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;

@SuppressLint({"NewApi"})
public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private BlockCallback terminateCallback;
    protected MediaPlayerWrapper player;
    protected Surface surface;
    // Width divided by height; 0 leaves measuring to the incoming specs.
    private float aspectRatio;
    private AudioManager audioManager;
    // Remembers whether loadVideo requested audio focus, so stop abandons focus only then.
    private boolean hasAudioFocus;

    public VideoTextureView(Context context) {
        super(context);
        setup();
    }

    // Needs a player already set; with sound on it requests transient music focus and applies the
    // volume to both channels, and with sound off it mutes both.
    public void loadVideo(String filePath, boolean audioFocus, float volume, float videoAspectRatio) {
        aspectRatio = videoAspectRatio;
        hasAudioFocus = audioFocus;
        DebugLog.log("musicVolume " + AudioUtil.getMusicVolume(getContext()));
        if (hasAudioFocus) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            player.setVolume(volume, volume);
        } else {
            player.setVolume(0.0f, 0.0f);
        }
        try {
            // A playing player is stopped before reset so it can accept a new data source.
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            // Network URLs go to the player as strings; local paths are opened and passed by file
            // descriptor, and closing the stream once setDataSource returns is allowed.
            if (URLUtil.isNetworkUrl(filePath)) {
                player.setDataSource(filePath);
            } else {
                FileInputStream fileInputStream = new FileInputStream(filePath);
                player.setDataSource(fileInputStream.getFD());
                fileInputStream.close();
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Returns at once; the wrapped prepared listener fires when preparation ends.
            player.prepareAsync();
        } catch (Exception e) {
            // Any failure, such as a missing file, goes to stop, which runs the terminate callback
            // and releases the player.
            stop();
        }
    }

    public int getCurrentPosition() {
        // 0 once stop has released the player.
        return player == null ? 0 : player.getCurrentPosition();
    }

    public int getDuration() {
        // Also 0 while paused or before playback starts, since only a playing player is asked.
        return (player == null || !player.isPlaying()) ? 0 : player.getDuration();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth;
        int measuredHeight = 0;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Without a ratio the incoming sizes and modes are kept.
        if (aspectRatio == 0.0f) {
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                    MeasureSpec.makeMeasureSpec(heightSize, heightMode));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Landscape or square ratios derive height from width and portrait ones derive width from
        // height: ratio 0.5625 with height 1920 gives width 1080.
        if (aspectRatio >= 1.0f) {
            heightSize = (int) (widthSize / aspectRatio);
        } else {
            widthSize = (int) (heightSize * aspectRatio);
        }
        // Each of the three modes is kept; only the size changes.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            measuredWidth = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        } else {
            measuredWidth = measuredHeight;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            measuredHeight = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            measuredHeight = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
        super.onMeasure(measuredWidth, measuredHeight);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The texture's surface goes to the player if one exists; otherwise setMediaPlayer
        // attaches it later.
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached before the surface is released, and the field is nulled so later
        // players are not bound to a released surface.
        if (player != null) {
            player.setDisplay(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the view release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        if (player != null) {
            player.setOnCompletionListener(onCompletionListener);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        if (player != null) {
            player.setOnPreparedListener(new PreparedListenerWrapper(this, onPreparedListener));
        }
    }

    // Runs at the start of every stop, including the stop after a failed load.
    public void setOnTerminateListener(BlockCallback callback) {
        terminateCallback = callback;
    }

    // Takes focus, keeps the screen on while shown, and registers this view for surface events.
    public void setup() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setKeepScreenOn(true);
        setSurfaceTextureListener(this);
        audioManager = AudioUtil.getAudioManager(getContext().getApplicationContext());
    }

    public void stop() {
        if (terminateCallback != null) {
            terminateCallback.completionBlock();
        }
        // After pausing, the player is reset, released and nulled, so position and duration read 0
        // and the listener setters do nothing until a new player is set.
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
            if (player.isPlaying() && player.getCurrentPosition() != 0) {
                player.seekTo(0);
                player.stop();
                player.reset();
            }
            player.reset();
            player.release();
            player = null;
        }
        if (hasAudioFocus) {
            AudioUtil.getAudioManager(getContext()).abandonAudioFocus(null);
        }
    }
}
