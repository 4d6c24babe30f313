/*
 * Clears each banner's reloading flag, logging its old value, and makes the banner's view visible;
 * banners without a view still get the flag cleared.
 */
package jp.obdeTia;

import android.view.View;

import java.util.Iterator;

/*-
showBanners
 */
class ShowBannersTask implements Runnable {
	final AdController adController;
	ShowBannersTask(AdController adController) {
		this.adController = adController;
	}
	@Override
	public void run() {
		Iterator<BannerAdController> it = adController.banners.values().iterator();
		while (it.hasNext()) {
			BannerAdController b = it.next();
			Logger.logLabeled("showBanner", b.reloading);
			b.reloading = false;
			if (b.adView != null) {
				b.adView.setVisibility(View.VISIBLE);
			}
		}
	}
}
