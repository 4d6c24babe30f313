package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final MediaPlayerAd owner;
	
	PlaybackCompletionListener(MediaPlayerAd owner) {
		this.owner = owner;
	}
	
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    	if ("100%".equals(this.owner.adData.creative.conversionTiming)) {
    		AdEventDispatcher.notifyAdEvent("EVENT_TYPE_ON_CONVERSION", this.owner.adData.videoInfo);
    	}
    	this.owner.onPlaybackCompleted(mediaPlayer);
    }

}
