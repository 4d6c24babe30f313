/*
 * Completion listener for the video view. When the ad's conversion point is "100%", it dispatches
 * and tracks the conversion here, because trackTimedEvents schedules nothing for that case. It
 * then calls the owner's onPlaybackCompleted.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.media.MediaPlayer;

import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.AdExtension;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final MediaPlayerAd owner;
	
	PlaybackCompletionListener(MediaPlayerAd owner) {
		this.owner = owner;
	}
	
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    	if ("100%".equals(this.owner.adData.extension.cvPoint)) {
    		AdEventDispatcher.notifyAdEvent("EVENT_TYPE_ON_CONVERSION", this.owner.adData.videoInfo);
    		AdExtension.trackDuration(this.owner.adData, (int) this.owner.adData.conversionPointMillis);
    	}
    	this.owner.onPlaybackCompleted(mediaPlayer);
    }

}
