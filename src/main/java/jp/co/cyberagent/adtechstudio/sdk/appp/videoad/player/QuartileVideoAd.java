/*
 * Adds VAST tracking on top of BaseVideoAd. At construction it schedules one callback per progress
 * tracking event and, where set, a once-only conversion callback, both through the subclass's
 * scheduleCallback. updateProgress sends start and then the quartile events, each guarded by its
 * own flag. Completion tracks complete and closes the ad automatically.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.app.Activity;

import java.util.Iterator;

import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.VideoAdRequest;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.Ad;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.VastTrackingEvent;

public abstract class QuartileVideoAd extends BaseVideoAd {
	
	/**
	 * ConversionOnceCallback sets this when it posts the conversion, so the conversion is sent
	 * once.
	 */
	boolean conversionSent;
	
	public QuartileVideoAd(VideoAdRequest adRequest, VideoAdView container, Activity activity) {
		super(adRequest, container, activity);
		// Both calls run inside this constructor, so they reach the subclass's scheduleCallback
		// before any subclass constructor body runs. MediaPlayerAd's version uses only
		// scheduledCallbacks, which it does not declare itself.
		this.trackProgress(adData);
		this.trackTimedEvents(adData);
	}
	
	private void trackProgress(Ad videoAd) {
		Iterator iter = videoAd.linearCreative.trackingEvents.iterator();

		while (iter.hasNext()) {
			VastTrackingEvent e = (VastTrackingEvent) iter.next();
			if ("progress".equals(e.event)) {
				ProgressEventCallback callback = new ProgressEventCallback(this,
						e);
				this.scheduleCallback(e.offsetMillis, callback);
			}
		}
	}
	
	private void trackTimedEvents(Ad videoAd) {
		// A conversion point of 0 schedules nothing. For "100%", PlaybackCompletionListener sends
		// the conversion at completion instead of at an offset.
		if (videoAd.conversionPointMillis != 0 && !"100%".equals(videoAd.extension.cvPoint)) {
			ConversionOnceCallback callback = new ConversionOnceCallback(this, videoAd);
			this.scheduleCallback(videoAd.conversionPointMillis, callback);
		}
	}
	
	protected abstract void scheduleCallback(double offsetMillis, BlockCallback callback);
	
	protected void onComplete(int positionMillis) {
		VastTrackingEvent.trackEventWithDuration(this.adData, "complete", positionMillis, true);
		this.autoClose();
	}
	
	protected void sendEvent(String eventName, int positionMillis) {
		VastTrackingEvent.trackEventWithDuration(this.adData, eventName, positionMillis, true);
	}
	
	protected void onStart() {
		this.startTracked =  true;
		VastTrackingEvent.trackEventWithDuration(this.adData, "start", 0, true);
	}
	
	protected void onFirstQuartile() {
		this.firstQuartileTracked = true;
		int currentPosition = this.getPlaybackPosition();
		VastTrackingEvent.trackEventWithDuration(this.adData, "firstQuartile", currentPosition, true);
	}
	
	protected void onMidpoint() {
		this.midpointTracked = true;
		int currentPosition = this.getPlaybackPosition();
		VastTrackingEvent.trackEventWithDuration(this.adData, "midpoint", currentPosition, true);
	}
	
	protected void onThirdQuartile() {
		this.thirdQuartileTracked = true;
		int currentPosition = this.getPlaybackPosition();
		VastTrackingEvent.trackEventWithDuration(this.adData, "thirdQuartile", currentPosition, true);
	}
	
	/**
	 * startTracked and the three quartile flags record what has been sent. Start needs a position
	 * above 0. The else-if chain sends at most one quartile per call, so a jump from 0.1 to 0.8
	 * sends firstQuartile now and midpoint on the next call.
	 */
	protected void updateProgress(int duration, int currentPosition) {
		// A position of 0 does not count as started, so start waits for a poll after playback has
		// advanced.
		if (!this.startTracked && duration > -1 && currentPosition > 0) {
			this.onStart();
		}
		
		if (this.startTracked) {
			// Example: position 3000 of duration 10000 gives 0.3, which is past 0.25, so
			// firstQuartile is sent.
			double progress = (double) currentPosition / (double) duration;
			if (!this.firstQuartileTracked && (0.25D < progress)) {
				this.onFirstQuartile();
			} else if (!this.midpointTracked && (0.5D < progress)) {
				this.onMidpoint();
			} else if (!this.thirdQuartileTracked && (0.75D < progress)) {
				this.onThirdQuartile();
			}
		}
	}

}
