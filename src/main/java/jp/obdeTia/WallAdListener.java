/*
 * i-mobile wall listener. On close or failure it clears wallShowing and resumePending, refreshes
 * banners and shows icons again; only a close also counts the wall cut-in. Click, ready and show
 * just log.
 */
package jp.obdeTia;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;

class WallAdListener extends ImobileSdkAdListener {
	final AdController adController;
	WallAdListener(AdController adController) {
		this.adController = adController;
	}
	@Override
	public void onAdCliclkCompleted() {
		Logger.trace("IMOBAWALL Cliclk");
	}
	@Override
	public void onAdCloseCompleted() {
		Logger.trace("IMOBAWALL CLOSE");
		adController.wallShowing = adController.resumePending = false;
		adController.refreshBanners();
		adController.showAdIcons();
		adController.countWallCutin();
	}
	@Override
	public void onAdReadyCompleted() {
		Logger.trace("IMOBAWALL Ready");
	}
	@Override
	public void onAdShowCompleted() {
		Logger.trace("IMOBAWALL Show");
	}
	@Override
	public void onFailed(FailNotificationReason fnr) {
		Logger.logLabeled("IMOBAWALL FAIL!", fnr);
		adController.wallShowing = adController.resumePending = false;
		adController.refreshBanners();
		adController.showAdIcons();
	}
}
