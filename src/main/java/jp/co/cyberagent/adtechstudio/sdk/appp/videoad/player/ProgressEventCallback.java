/*
 * Callback scheduled at a VAST progress offset. It fires that progress tracking event with a
 * ${duration} parameter formatted from the current playback position.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import java.util.HashMap;

import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;
import jp.co.cyberagent.adtechstudio.common.date.DateUtil;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.VastTrackingEvent;

class ProgressEventCallback extends BlockCallback {
	
	final QuartileVideoAd videoAd;
	private final VastTrackingEvent progressEvent;
	
	ProgressEventCallback(QuartileVideoAd videoAd, VastTrackingEvent progressEvent) {
		this.videoAd = videoAd;
		this.progressEvent = progressEvent;
	}
	
    @Override
    public void completionBlock() {
        super.completionBlock();

        // An event already marked requested is skipped. Example: a position of 65000 ms is sent as
        // 00:01:05.
        if (!this.progressEvent.requested) {
            String normalizedDuration = DateUtil.formatDuration(
                    this.videoAd.getPlaybackPosition());
            HashMap parameterMap = new HashMap();
            parameterMap.put("${duration}", normalizedDuration);
            VastTrackingEvent.fireTracking(parameterMap, this.progressEvent);
        }

    }
    
}
