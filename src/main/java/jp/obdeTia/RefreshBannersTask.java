/*
 * Asks every banner controller in the map to check its ads; all per-banner work is in checkAds,
 * and an empty map does nothing.
 */
package jp.obdeTia;

import java.util.Iterator;

class RefreshBannersTask implements Runnable {
	final AdController adController;
	RefreshBannersTask(AdController adController) {
		this.adController = adController;
	}
	@Override
	public void run() {
		Iterator<BannerAdController> it = adController.banners.values().iterator();
		while (it.hasNext()) {
			BannerAdController b = it.next();
			b.checkAds();
		}
	}
}
