/*
 * When the close slide-out ends, asks the owning TitleUpperAd for a new banner icon, but only
 * after the current one has completed at least one slide-in.
 */
package jp.obdeTia;

import android.view.animation.Animation;

class ReloadAnimationListener implements Animation.AnimationListener {
	final CloseRunnable clickRunnable;

	ReloadAnimationListener(CloseRunnable cr) {
		clickRunnable = cr;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(clickRunnable.click.owner.adCycles > 0)clickRunnable.click.owner. load();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
