/*
 * Runs when an icon frame's animation ends: it tears down that frame and, once no stored icon
 * frame is both visible and attached, stops the shared icon loaders. The key's hundreds digit
 * selects per-network cleanup of the frame's first child. Cancel, repeat and start do nothing
 * here, so all cleanup happens in onAnimationEnd.
 */
package jp.obdeTia;

import android.animation.Animator;
import android.view.View;
import android.widget.FrameLayout;

import com.directtap.DirectTapIcon;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.tjkapp.adfurikunsdk.AdfurikunLayout;

class IconAnimationEndListener implements Animator.AnimatorListener {
	final AdController adController;
	private final FrameLayout fl;
	private final Integer iconKey;
	IconAnimationEndListener(AdController adController, FrameLayout fl, Integer iconKey) {
		this.adController = adController;
		this.fl = fl;
		this.iconKey = iconKey;
	}
	@Override
	public void onAnimationCancel(Animator e) {
	}
	@Override
	public void onAnimationEnd(Animator e) {
		View odj = fl.getChildAt(0);
		if (odj != null) {
			// Integer division by 100 takes the network id from the key, e.g. 402 / 100 = 4; id 3
			// releases the DirectTap icon, id 4 advances and stops Adfurikun rotation.
			if (iconKey/100 == 3) {
				DirectTapIcon de = (DirectTapIcon)(fl.getChildAt(0));
				de.release();
			}
			else if (iconKey/100 == 4) {
				AdfurikunLayout afi = (AdfurikunLayout)(fl.getChildAt(0));
				afi.nextAd();
				afi.stopRotateAd();
			}
		}
		// Removing the frame from its parent makes it count as detached in the check below, even
		// though it stays in iconLayouts.
		FrameLayout par = (FrameLayout) fl.getParent();
		if (par != null) {
			par.removeView(fl);
		}
		// Stays true only if every stored frame is invisible or detached; one visible, attached
		// frame keeps the loaders running, and an empty map leaves it true.
		boolean stopEnabled = true;
		for (Integer tk : adController.iconLayouts.keySet()) {
			if (
				adController.iconLayouts.get(tk).getVisibility() != View.VISIBLE || adController.iconLayouts.get(tk).getParent() == null) {
			}
			else {
				stopEnabled = false;
			}
		}
		if (stopEnabled) {
			Logger.trace("\u5168\u3066\u306e\u30a2\u30a4\u30b3\u30f3\u5e83\u544a\u304c\u4e0d\u8981");
			if (adController.iconLoader != null) {
				adController.iconLoader.stopLoading();
			}
			// Same condition StartIconsTask uses to start i-mobile: a non-empty spot id and a
			// positive iconIMOBILE value.
			if (adController.settings.imobileIconSpotId.length() > 0 && adController.getAdValue("iconIMOBILE") > 0) {
				ImobileSdkAd.stop(adController.settings.imobileIconSpotId);
			}
		}
	}
	@Override
	public void onAnimationRepeat(Animator e) {
	}
	@Override
	public void onAnimationStart(Animator e) {
	}
}
