/*
 * Drives one video ad through its playback life. initialize looks up the ad data and registers a
 * system-dialog receiver; startVideo installs a fresh media player with error and prepared
 * listeners on the container's video view and loads the file, and preparation leads to
 * startPlayback. For full-screen ads a start-pending flag is raised when loading begins and
 * cleared by startPlayback or resetPlayer, so checkStartTimeout reports a failed start only when
 * neither ran first. Pause, errors and completion pass through resetPlayer, which clears that
 * flag, cancels the timer and asks the container to stop playback.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import java.util.HashMap;
import java.util.Timer;

import jp.co.cyberagent.adtechstudio.util.audio.AudioUtil;
import jp.co.cyberagent.adtechstudio.common.device.ActionReceiver;
import jp.co.cyberagent.adtechstudio.common.callback.WeakCallback;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.VideoAdRequest;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.AdSession;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.Ad;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.view.MediaPlayerWrapper;

public abstract class BaseVideoAd implements AdViewListener {
    protected boolean isFullScreen;
    /**
     * Starts true and is cleared on the first startPlayback, so EVENT_TYPE_ON_START is dispatched
     * once even when the video repeats.
     */
    protected boolean isFirstStart = true;
    protected boolean firstQuartileTracked;
    protected boolean midpointTracked;
    protected boolean thirdQuartileTracked;
    protected boolean startTracked;
    protected boolean shouldRepeat;
    /**
     * Holder for the container view; get() can return null, which getPlaybackPosition checks.
     */
    protected WeakCallback<VideoAdView> containerRef;
    protected HashMap scheduledCallbacks = new HashMap();
    protected Handler mHandler = new Handler();
    protected Activity _activity;
    protected Ad adData;
    protected Timer timer;
    protected ActionReceiver receiver;
    /**
     * True from the time a full-screen load begins until playback starts or the player is reset;
     * checkStartTimeout acts only while it is true.
     */
    private boolean isStartPending = false;

    public BaseVideoAd(VideoAdRequest adRequest, VideoAdView videoAdView, Activity activity) {
        initialize(adRequest, videoAdView, activity);
    }

    protected void initialize(VideoAdRequest adRequest, VideoAdView videoAdView, Activity activity) {
        containerRef = new WeakCallback<VideoAdView>(videoAdView);
        _activity = activity;
        // adData must be non-null here, since its adType and autoRepeat are read right after.
        adData = Ad.findAd(adRequest);
        isFullScreen = "full".equals(adData.adType);
        shouldRepeat = adData.autoRepeat;
        isStartPending = false;

        // Listens for the close-system-dialogs broadcast through the application context;
        // SystemDialogCallback forwards it to onSystemDialog, which pauses the ad.
        receiver = new ActionReceiver(activity.getApplicationContext(),
                "android.intent.action.CLOSE_SYSTEM_DIALOGS", new SystemDialogCallback(this));
    }

    // Reports a failed start when playback has not begun before the start timeout fires.
    final void checkStartTimeout() {
        // startPlayback and resetPlayer both clear the flag and so make this a no-op; otherwise
        // the player is reset first, clearing the flag, and a failed start followed by a close is
        // dispatched.
        if (isStartPending) {
            resetPlayer();
            AdEventDispatcher.notifyAdEvent("EVENT_TYPE_ON_FAIL_START", adData.videoInfo);
            AdEventDispatcher.notifyAdEvent("EVENT_TYPE_ON_CLOSE", adData.videoInfo);
        }
    }

    protected abstract void onAttachContext(Context context);

    protected abstract void onPlayStarted();

    protected abstract void onVideoReady();

    protected void startPlayback(MediaPlayer mediaPlayer) {
        // Clearing the flag before starting keeps a later timeout check from reporting a failure
        // for a video that did start.
        isStartPending = false;
        containerRef.get().resetImageView();
        onAttachContext(_activity.getApplicationContext());
        mediaPlayer.start();
        onPlayStarted();
        if (isFirstStart) {
            isFirstStart = false;
            AdEventDispatcher.notifyAdEvent("EVENT_TYPE_ON_START", adData.videoInfo);
        }
    }

    protected void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // purge drops cancelled tasks from the queue, and nulling the field makes a second
            // call a no-op.
            timer.purge();
            timer = null;
        }
    }

    /**
     * Example: soundMode "default" with music already playing gives false, and with no music gives
     * true; "ON" gives true, and any other value, null included, gives false.
     */
    public boolean shouldPlaySound(Ad ad) {
        boolean isMusicActive = AudioUtil.getAudioManager(_activity.getApplicationContext()).isMusicActive();
        if ("ON".equals(ad.soundMode)) {
            return true;
        } else if ("default".equals(ad.soundMode) && !isMusicActive) {
            return true;
        } else if ("OFF".equals(ad.soundMode)) {
            return false;
        }
        return false;
    }

    /**
     * Only full-screen ads change orientation; orientation must then be non-null, and an
     * unrecognised value falls back to sensor-driven rotation.
     */
    protected void applyOrientation(Ad ad) {
        if ("full".equals(ad.adType)) {
            if (ad.orientation.equals("portrait")) {
                _activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (ad.orientation.equals("portraitUpsideDown")) {
                _activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            } else if (ad.orientation.equals("landscapeRight")) {
                _activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (ad.orientation.equals("landscapeLeft")) {
                _activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                _activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    public void resetPlayer() {
        // Clearing the pending flag first means a timeout check after any reset does nothing.
        isStartPending = false;
        cancelTimer();
        containerRef.notifyCallback(new StopPlaybackCallback(this));
    }

    protected void startVideo() {
        String videoPath = adData.getVideoPath();
        if (videoPath != null) {
            VideoAdView containerView = containerRef.get();
            // The new player is installed before the listeners are set, because the view's
            // listener setters act on its current player; setMediaPlayer resets and releases the
            // previous one.
            containerView.videoView.setMediaPlayer(new MediaPlayerWrapper());
            containerView.videoView.setOnErrorListener(new VideoErrorListener(this));
            containerView.videoView.setOnPreparedListener(new VideoPreparedListener(this));

            containerView.requestLayout();

            // Width is fixed to the container's width and height capped at its height, so the
            // view's aspect-ratio measuring derives the height; a 1080-wide container with ratio
            // 1.78 gives 606.
            int width = View.MeasureSpec.makeMeasureSpec(containerView.getWidth(), View.MeasureSpec.EXACTLY);
            int height = View.MeasureSpec.makeMeasureSpec(containerView.getHeight(), View.MeasureSpec.AT_MOST);
            containerView.videoView.measure(width, height);

            containerRef.get().videoView.loadVideo(videoPath, shouldPlaySound(adData),
                    adData.volumeRatio, adData.videoInfo.getAspectRatio());

            if (isFullScreen) {
                // Full-screen loads arm the start check and post PlaybackStartTask 5000 ms later
                // on a new Handler bound to the calling thread's looper.
                isStartPending = true;
                new Handler().postDelayed(new PlaybackStartTask(this), 5000);
                AdSession.reset();
                LandingPageLauncher.bindVideoAd(adData.videoInfo, _activity);
            }
        }
    }

    public void autoClose() {
        if (!isFullScreen) return;

        // The transition type is recorded as auto before finishActivity launches the landing page;
        // inline ads return without closing.
        adData.setTransitionType("auto");
        finishActivity();
    }

    protected void finishActivity() {
        // The landing page is launched before the activity finishes.
        LandingPageLauncher.launchLandingPage(adData.videoInfo, _activity);
        _activity.finish();
    }

    protected int getPlaybackPosition() {
        VideoAdView containerView = containerRef.get();
        if (containerView == null) {
            return 0;
        }
        return containerView.videoView.getCurrentPosition();
    }

    protected boolean hasLandingUrl() {
        return adData.getTransitionUrl() != null;
    }

    protected boolean canOpenDestinationAd(Ad ad) {
        // Destination ads open only for inline ads with a non-null target.
        return !isFullScreen && ad != null;
    }

    protected void onSystemDialog() {
        pause();
    }

    protected void stopVideo() {
        // Full-screen ads send no completion callback here.
        if (!isFullScreen) {
            containerRef.notifyCallback(new CompleteAdCallback(this));
        }
    }

    public void pause() {
        // Reset comes first, clearing the start flag and timer; StopCallback then stops the view,
        // calls stopVideo and dispatches EVENT_TYPE_ON_STOP.
        resetPlayer();
        containerRef.notifyCallback(new StopCallback(this));
    }
}
