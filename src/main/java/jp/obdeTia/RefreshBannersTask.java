package jp.obdeTia;

import java.util.Iterator;

class RefreshBannersTask implements Runnable {
	final AdController h;
	RefreshBannersTask(AdController h) {
		this.h = h;
	}
	@Override
	public void run() {
		Iterator<BannerAdController> it = h.banners.values().iterator();
		while (it.hasNext()) {
			BannerAdController b = it.next();
			// Every registered banner checks its ads, in the map's iteration order.
			b.checkAds();
		}
	}
}
