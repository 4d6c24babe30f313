/*
 * Callback fired at the ad's conversion offset. It sends the conversion at most once per ad.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;
import jp.co.cyberagent.adtechstudio.common.thread.ThreadUtil;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.Ad;

class ConversionOnceCallback extends BlockCallback {
	
	final QuartileVideoAd videoAd;
	private final Ad adData;
	
	ConversionOnceCallback(QuartileVideoAd videoAd, Ad adData) {
		this.videoAd = videoAd;
		this.adData = adData;
	}
	
	@Override
	public void completionBlock() {
		super.completionBlock();
		// conversionSent is stored on the ad, so a repeated fire or a second instance finds it set
		// and posts nothing. The event itself runs on ThreadUtil's background thread.
		if (!videoAd.conversionSent) {
			videoAd.conversionSent = true;
			ThreadUtil.postToThread(new ConversionEventRunnable(this, this.adData));
		}
	}

}
