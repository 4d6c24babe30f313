/*
 * Runnable that asks the ad to check its start timeout when it runs.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

class PlaybackStartTask implements Runnable {
	
	final BaseVideoAd videoAd;
	
    PlaybackStartTask(BaseVideoAd videoAd) {
    	this.videoAd = videoAd;
	}

	@Override
	public void run() {
    	this.videoAd.checkStartTimeout();
    }

}
