/*
 * Completion callback that receives a VideoAdView, runs the base completion step, and then stops
 * that container's video view. The argument must be a VideoAdView, or the cast throws.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;

class StopPlaybackCallback extends BlockCallback {
	
	final BaseVideoAd videoAd;
	
	StopPlaybackCallback(BaseVideoAd videoAd) {
		this.videoAd = videoAd;
	}
	
    public void stopPlayback(VideoAdView container) {
        super.completionBlock(container);
        container.videoView.stop();
    }
    
    @Override
    public void completionBlock(Object container) {
    	stopPlayback((VideoAdView) container);
    }
    
}
