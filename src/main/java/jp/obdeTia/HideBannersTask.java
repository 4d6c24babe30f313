/*
 * Runnable that makes each banner's ad view invisible and clears its animation, skipping banners
 * whose view is still null; the banners stay in the controller's map and are only hidden.
 */
package jp.obdeTia;

import android.view.View;

import java.util.Iterator;

/*-
hideBanners
 */
class HideBannersTask implements Runnable {
	final AdController adController;
	HideBannersTask(AdController adController) {
		this.adController = adController;
	}
	@Override
	public void run() {
		Iterator<BannerAdController> it = adController.banners.values().iterator();
		while (it.hasNext()) {
			BannerAdController b = it.next();
			if (b.adView != null) {
				// 未表示にする場合はアニメーション停止
				b.adView.setVisibility(View.INVISIBLE);
				b.adView.clearAnimation();
			}
		}
	}
}
