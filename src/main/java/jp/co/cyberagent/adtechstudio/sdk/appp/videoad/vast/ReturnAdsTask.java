/*
 * When posted to the main thread, it delivers the list of valid ads to the callback, then cancels
 * itself through ThreadUtil.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import java.util.ArrayList;

import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;
import jp.co.cyberagent.adtechstudio.common.thread.ThreadUtil;

class ReturnAdsTask implements Runnable {
	final AdResponseCallback outer;
	private final BlockCallback callback;
	private final ArrayList ads;
	ReturnAdsTask(AdResponseCallback outer, BlockCallback callback, ArrayList ads) {
		this.outer = outer;
		this.callback = callback;
		this.ads = ads;
	}
	@Override
	public void run() {
		callback.completionBlock(ads);
		ThreadUtil.cancelTask(this);
	}
}
