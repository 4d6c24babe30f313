/*
 * An abstract base over InteractiveVideoAd for the user actions that end linear playback. These
 * are clicking through to a destination ad, opening a landing page, closing with back, and closing
 * with the close button. Each path reads the playback position before pausing, resetting or
 * stopping the player, and its tracking call reports that position. Every path except back also
 * sends EVENT_TYPE_ON_CLICK through AdEventDispatcher.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.app.Activity;

import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.ApppFullScreenPlayerActivity;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.VideoAdRequest;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.ClickActionHandler;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.Ad;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.KeyedTrackingEvent;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.TrackingEvent;

/**
 * 広告のクリック・クローズ操作を処理するコントローラークラス
 */
public abstract class VideoAdController extends InteractiveVideoAd {

    public VideoAdController(VideoAdRequest adRequest, VideoAdView view, Activity activity) {
        super(adRequest, view, activity);
    }

    /**
     * 広告をクリックされた時の処理
     */
    protected void openDestinationAd(Ad info) {
        // isClicked is a static flag shared across instances. Once it is set here, further calls
        // skip the whole block for as long as it stays true.
        if(! ApppFullScreenPlayerActivity.isClicked) {
            ApppFullScreenPlayerActivity.isClicked = true;
            // Captured before pause and stopVideo, so tracking records where the viewer was when
            // they clicked.
            final int position = getPlaybackPosition();
            pause();
            onVideoReady();
            stopVideo();
            TrackingEvent.trackProgress(adData, position);
            // The event carries the clicked Ad's videoInfo, while the click handler below uses the
            // id of adData's destination ad.
            AdEventDispatcher.notifyAdEvent("EVENT_TYPE_ON_CLICK", info.videoInfo);
            ClickActionHandler.handleClick(adData.destinationAd.adId, _activity);
        }
    }

    /**
     * 広告をクリックされた時の処理
     */
    protected void openLandingPage(Ad info){
        // Unlike openDestinationAd, this path has no isClicked guard, so each call launches the
        // landing page again.
        final int position = getPlaybackPosition();
        resetPlayer();
        onVideoReady();
        stopVideo();
        TrackingEvent.trackProgress(adData, position);
        AdEventDispatcher.notifyAdEvent("EVENT_TYPE_ON_CLICK", info.videoInfo);
        adData.setTransitionType("click");
        LandingPageLauncher.launchLandingPage(adData.videoInfo, _activity);
    }

    /**
     * バックボタン押下時の処理
     */
    protected void handleBackClose() {
        final int position = getPlaybackPosition();
        resetPlayer();
        onVideoReady();
        sendEvent("closeLinear", position);
        // Back closes use the "back" keyed tracking instead of plain progress tracking, and they
        // send no click event to delegates.
        KeyedTrackingEvent.trackProgressById(adData, "back", position);
        _activity.finish();
    }

    /**
     * リニア広告を閉じ、クリックとして処理する
     */
    protected void handleCloseClick() {
        final int position = getPlaybackPosition();
        resetPlayer();
        onVideoReady();
        sendEvent("closeLinear", position);
        TrackingEvent.trackProgress(adData, position);
        // No Ad is passed in here, so the event uses adData.videoInfo. The transition type "click"
        // is then set before finishActivity runs.
        AdEventDispatcher.notifyAdEvent("EVENT_TYPE_ON_CLICK", adData.videoInfo);
        adData.setTransitionType("click");
        finishActivity();
    }
}
