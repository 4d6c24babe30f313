/*
 * i-mobile listener registered before each interstitial show; it only logs the close and any
 * failure reason, so no game logic depends on these callbacks.
 */
package jp.obdeTia;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;

class InterstitialAdListener extends ImobileSdkAdListener {
	final ShowInterstitialTask task;
	InterstitialAdListener(ShowInterstitialTask task) {
		this.task = task;
	}
	@Override
	public void onAdCliclkCompleted() {

	}
	@Override
	public void onAdCloseCompleted() {
		Logger.trace("onAdCloseCompleted");

	}
	@Override
	public void onAdReadyCompleted() {

	}
	@Override
	public void onAdShowCompleted() {

	}
	@Override
	public void onFailed(FailNotificationReason fnr) {
		Logger.logLabeled("reason", fnr);
	}
}
