/*
 * Background task that reports a conversion. It dispatches the conversion event with the ad's
 * video info, then tracks the conversion point, truncated to whole milliseconds in an int.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.Ad;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.AdExtension;

class ConversionEventRunnable implements Runnable {
	
	final ConversionOnceCallback parentCallback;
	private final Ad adData;
	
	ConversionEventRunnable(ConversionOnceCallback parentCallback, Ad adData) {
		this.parentCallback = parentCallback;
		this.adData = adData;
	}
	
    @Override
    public void run() {
    	AdEventDispatcher.notifyAdEvent(
    		"EVENT_TYPE_ON_CONVERSION", 
    		this.adData.videoInfo
    	);
    	AdExtension.trackDuration(this.adData, (int) this.adData.conversionPointMillis);
    }
    
}
