/*
 * Handles the ad's UI events and the end of playback. The countdown shows whole seconds remaining,
 * close dispatches a close event before handleBackClose, and taps open the landing URL or
 * destination ad only for inline ads. Completion either reloads the video when repeating, or stops
 * it and dispatches a stop event. loadAdData swaps in the ad for a new request and re-arms the
 * once-only start event.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.app.Activity;
import android.media.MediaPlayer;

import jp.co.cyberagent.adtechstudio.common.debug.DebugLog;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.VideoAdRequest;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.Ad;

public class FullScreenVideoAd extends VideoAdController {
    public FullScreenVideoAd(VideoAdRequest adRequest, VideoAdView videoAdView, Activity activity) {
        super(adRequest, videoAdView, activity);
        onCreativeView();
    }

    public void loadAdData(VideoAdRequest adRequest) {
        adData = Ad.findAd(adRequest);
        isFullScreen = "full".equals(adData.adType);
        shouldRepeat = adData.autoRepeat;
        isFirstStart = true;
    }

    @Override
    protected void onProgress(int duration, int currentPosition) {
        // Remaining milliseconds are divided by 1000 with truncation: duration 15000 and position
        // 12500 show "2"; a zero or negative remainder shows "0".
        if (duration - currentPosition > 0) {
            containerRef.get().countdownText.setText(Integer.toString((duration - currentPosition) / 1000));
        } else {
            containerRef.get().countdownText.setText("0");
        }
    }

    @Override
    public void onCloseClicked() {
        AdEventDispatcher.notifyAdEvent("EVENT_TYPE_ON_CLOSE", adData.videoInfo);
        handleBackClose();
    }

    @Override
    public void onMoreClicked() {
        handleCloseClick();
    }

    @Override
    public void onAdTapped() {
        DebugLog.log("ログ onClickVideo");
        Ad ad = adData.destinationAd;
        if (!isFullScreen) {
            // A landing URL takes precedence over a destination ad.
            if (hasLandingUrl()) {
                openLandingPage(adData);
            } else if (canOpenDestinationAd(ad)) {
                openDestinationAd(ad);
            }
        }
    }

    @Override
    protected void onPlaybackCompleted(MediaPlayer mp) {
        // The position is read before resetPlayer; repeating calls startVideo again, which for
        // full-screen ads re-arms the 5000 ms start check.
        onComplete(getPlaybackPosition());
        resetPlayer();
        if (shouldRepeat) {
            startVideo();
        } else {
            stopVideo();
            AdEventDispatcher.notifyAdEvent("EVENT_TYPE_ON_STOP", adData.videoInfo);
        }
    }

    @Override
    public void onSoundToggled() {

    }
}
