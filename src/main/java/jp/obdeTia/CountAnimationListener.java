/*
 * When the banner's slide-in ends, and the layout has not changed meanwhile, this restarts the
 * show() count. It makes the next wait one call longer (saved first, then capped at countCeiling)
 * and records a completed cycle for ReloadAnimationListener.
 */
package jp.obdeTia;

import android.view.animation.Animation;

class CountAnimationListener implements Animation.AnimationListener {
	final TitleUpperAd owner;

	CountAnimationListener(TitleUpperAd ad) {
		owner = ad;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(!owner.layoutChanged){
			owner.count = 0;
			owner.countMax++;
			owner.host.storageHelper.setPrefInt("TitleUpperView", "countMax", owner.countMax);
			owner.adCycles++;
			if(owner.countMax > owner.countCeiling)owner.countMax = owner.countCeiling;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
