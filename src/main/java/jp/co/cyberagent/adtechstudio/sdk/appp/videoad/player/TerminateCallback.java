/*
 * Callback hooked to the video view's terminate listener. When it completes, it cancels the
 * owner's progress timer so polling stops.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;

class TerminateCallback extends BlockCallback {
	
	final MediaPlayerAd owner;
	
	TerminateCallback(MediaPlayerAd owner) {
		this.owner = owner;
	}
	
    @Override
    public void completionBlock() {
        super.completionBlock();
        this.owner.cancelTimer();
    }

}
