package jp.obdeTia;

import android.view.View;

/*-
show/hideBanner
 */
class VisibilityToggleTask implements Runnable {
	final AdController h;
	private final BannerAdController b;
	VisibilityToggleTask(AdController h, BannerAdController b) {
		this.h = h;
		this.b = b;
	}
	@Override
	public void run() {
		// Does nothing until the banner view exists; a reloading banner is hidden, otherwise
		// shown, and any animation is cleared.
		if (b.adView != null) {
			if (b.reloading) {
				b.adView.setVisibility(View.INVISIBLE);
			}
			else {
				b.adView.setVisibility(View.VISIBLE);
			}
			b.adView.clearAnimation();
		}
	}
}
