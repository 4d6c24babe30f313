/*
 * Makes one banner's view invisible while it is reloading and visible otherwise, clearing its
 * animation either way; nothing happens when the view is null.
 */
package jp.obdeTia;

import android.view.View;

/*-
show/hideBanner
 */
class VisibilityToggleTask implements Runnable {
	final AdController adController;
	private final BannerAdController banner;
	VisibilityToggleTask(AdController adController, BannerAdController banner) {
		this.adController = adController;
		this.banner = banner;
	}
	@Override
	public void run() {
		if (banner.adView != null) {
			if (banner.reloading) {
				banner.adView.setVisibility(View.INVISIBLE);
			}
			else {
				banner.adView.setVisibility(View.VISIBLE);
			}
			banner.adView.clearAnimation();
		}
	}
}
