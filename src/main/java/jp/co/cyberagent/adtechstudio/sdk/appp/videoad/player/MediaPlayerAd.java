/*
 * Drives position-based work for a MediaPlayer-backed ad. Callbacks are stored by offset in
 * scheduledCallbacks and fired by a 300 ms timer that posts each poll to mHandler. Attaching a
 * context registers a receiver for the stop-all local broadcast and hooks terminate and completion
 * listeners on the video view. onVideoReady unregisters that receiver and broadcasts a stop to
 * other ads, tagged with this ad's hash code.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.VideoAdRequest;

public abstract class MediaPlayerAd extends QuartileVideoAd {
	
    // broadcastReceiver(停止用)
    BroadcastReceiver stopReceiver;
	
	public MediaPlayerAd(VideoAdRequest adRequest, VideoAdView container, Activity activity) {
		super(adRequest, container, activity);
	    this.stopReceiver = new StopVideoReceiver(this);
	}

	/**
	 * True when playback has reached offsetMillis, or when the offset is at or beyond the video's
	 * length and so can never be reached. Example: duration 10000, position 9000 and offset 12000
	 * returns true.
	 */
	private boolean isWithin(int duration, int currentPosition, float offsetMillis) {
		return (offsetMillis <= currentPosition)
				|| (duration <= offsetMillis);
	}
	
	/**
	 * Keys are offsets stored as strings by scheduleCallback and parsed back here. A non-numeric
	 * key throws NumberFormatException. Each callback of a reached offset runs once.
	 */
	final void fireProgressCallbacks(int duration, int currentPosition) {
		Iterator iter = this.scheduledCallbacks.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			float offsetMillis = Float.parseFloat((String) entry.getKey());
			if (this.isWithin(duration, currentPosition, offsetMillis)) {
				Iterator callbacks = ((List) entry.getValue()).iterator();
				while (callbacks.hasNext()) {
					((BlockCallback) callbacks.next()).completionBlock();
				}
				// Removing the entry through the iterator avoids ConcurrentModificationException
				// and keeps its callbacks from firing again.
				iter.remove();
			}
		}
	}

	@Override
	protected void onAttachContext(Context context) {
		LocalBroadcastManager.getInstance(context).registerReceiver(this.stopReceiver, new IntentFilter("SDK_LOCAL_BROADCAST_STOP_VIDEO_ALL"));
	    this.containerRef.get().videoView.setOnTerminateListener(new TerminateCallback(this));
	    this.containerRef.get().videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
	}
	
	@Override
	protected void scheduleCallback(double offsetMillis, BlockCallback callback) {
		// e.g. 5.0 becomes "5.0". Equal offsets share one key and keep all their callbacks.
		String key = String.valueOf(offsetMillis);
		List callbacks = (List) this.scheduledCallbacks.get(key);
		if (callbacks == null) {
			callbacks = new ArrayList();
			this.scheduledCallbacks.put(key, callbacks);
		}
		callbacks.add(callback);
	}
	
	protected abstract void onPlaybackCompleted(MediaPlayer mediaPlayer);
	
	@Override
	protected void onVideoReady() {
		Intent intent = new Intent("SDK_LOCAL_BROADCAST_STOP_VIDEO_ALL");
        intent.putExtra("SDK_LOCAL_BROADCAST_SENDER_HASH_CODE", this.hashCode());
        // Unregistering first means this ad's own broadcast does not reach its own receiver.
        LocalBroadcastManager.getInstance(_activity).unregisterReceiver(stopReceiver);
        LocalBroadcastManager.getInstance(this._activity.getApplicationContext()).sendBroadcast(intent);
	}
	
	@Override
	protected void onPlayStarted() {
		try {
	        if (this.timer == null) {
	            this.timer = new Timer(true);
	        }
	        // Polls every 300 ms, starting immediately, on a daemon Timer that is reused if
	        // present. A scheduling failure, such as on a cancelled Timer, is ignored.
	        this.timer.schedule(new ProgressTimerTask(this), 0L, 300L);
		} catch (Exception e) { }
	}
	
	protected abstract void onProgress(int duration, int currentPosition);

}
