/*
 * Completion callback that receives a VideoAdView, runs the base completion step, and then shows
 * the ad's image in that container in place of the video.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;

class CompleteAdCallback extends BlockCallback {
	
	final BaseVideoAd videoAd;
	
	CompleteAdCallback(BaseVideoAd videoAd) {
		this.videoAd = videoAd;
	}
	
    public void closeAd(VideoAdView container) {
        super.completionBlock(container);
        container.showImage(videoAd.adData.getImage());
    }
    
    @Override
    public void completionBlock(Object container) {
        // The argument must be a VideoAdView, or the cast throws ClassCastException.
        closeAd((VideoAdView) container);
    }
    
}
