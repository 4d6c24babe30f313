/*
 * Posted to the main thread on request failure. It hands the callback an empty list, then cancels
 * itself through ThreadUtil.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import java.util.ArrayList;

import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;
import jp.co.cyberagent.adtechstudio.common.thread.ThreadUtil;

class EmptyAdsTask implements Runnable {
	final AdResponseCallback outer;
	private final BlockCallback callback;
	EmptyAdsTask(AdResponseCallback outer, BlockCallback callback) {
		this.outer = outer;
		this.callback = callback;
	}
	@Override
	public void run() {
		ArrayList ads = new ArrayList();
		callback.completionBlock(ads);
		ThreadUtil.cancelTask(this);
	}
}
