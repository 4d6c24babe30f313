/*
 * Timer task whose every tick hands a progress poll to the ad's mHandler, so the poll does not run
 * on the Timer thread.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	
    final MediaPlayerAd owner;
    
    ProgressTimerTask(MediaPlayerAd owner) {
		this.owner = owner;
	}
    
    @Override
    public void run() {
    	this.owner.mHandler.post(new ProgressPollRunnable(this));
    }

}
