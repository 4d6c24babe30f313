/*
 * Adds fullscreen presentation to MediaPlayerAd. When the creative view starts, it tracks
 * creativeView, fires impressions, and then either shows the replacement image inline or enters
 * fullscreen. Entering fullscreen applies orientation, tracks a fullscreen event at the current
 * position, shows the countdown text, schedules the close button and shows the more-button
 * overlay.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.app.Activity;
import android.view.View;

import jp.co.cyberagent.adtechstudio.util.image.AssetImageLoader;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.VideoAdRequest;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.Ad;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.Impression;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.VastTrackingEvent;

public abstract class InteractiveVideoAd extends MediaPlayerAd {
	
	public InteractiveVideoAd(VideoAdRequest adRequest, VideoAdView container,
			Activity activity) {
		super(adRequest, container, activity);
	}
	
	/**
	 * Only in fullscreen with showMoreButton. A loaded moreButtonImage replaces the more button
	 * background.
	 */
	private void showOverlay(Ad videoAd) {
		if (this.isFullScreen && videoAd.showMoreButton) {
			this.containerRef.get().moreButton.setVisibility(View.VISIBLE);
			this.containerRef.get().moreButton.setText(videoAd.moreButtonText);
			if (videoAd.moreButtonImage != null) {
				AssetImageLoader.setBackgroundCompat(this.containerRef.get().moreButton, videoAd.moreButtonImage);
			}
		}
	}
	
	/**
	 * Schedules the close button to appear, only in fullscreen with showCloseButton set.
	 */
	private void scheduleCloseButton(Ad videoAd) {
		if (this.isFullScreen && videoAd.showCloseButton) {
			CloseButtonShowCallback callback = new CloseButtonShowCallback(this, videoAd);
			// The delay is scaled from seconds to milliseconds, so 5 seconds queues the callback
			// at offset 5000. The progress poll fires it once playback reaches that point, or at
			// once if the video is no longer than 5000 ms.
			this.scheduleCallback(1000 * videoAd.closeButtonDelaySeconds, callback);
		}
	}

	protected void showFullscreen(Ad videoAd) {
        applyOrientation(videoAd);
        // The position is read once, after orientation is applied, and used as the fullscreen
        // event's duration.
        int currentPosition = this.getPlaybackPosition();
		VastTrackingEvent.trackEventWithDuration(videoAd, "fullscreen", currentPosition, true);
		this.containerRef.get().countdownText.setVisibility(View.VISIBLE);
		this.scheduleCloseButton(videoAd);
		this.showOverlay(videoAd);
	}
	
	protected void onCreativeView() {
		VastTrackingEvent.trackEventWithDuration(this.adData, "creativeView", 0, true);
		Impression.fireImpressions(this.adData);
		if (!this.isFullScreen) {
			this.showReplaceImage();
		} else {
			this.showFullscreen(this.adData);
		}
	}
	
	protected void showReplaceImage() {
		this.containerRef.get().showImage(this.adData.getImage());
	}

}
