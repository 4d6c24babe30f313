/*
 * Hides icons in slots below 10 and stops their Adfurikun rotation, then stops the shared loaders
 * only if no frame in slot 10 or above is still visible and attached.
 */
package jp.obdeTia;

import android.view.View;
import android.widget.FrameLayout;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.tjkapp.adfurikunsdk.AdfurikunLayout;

class StopIconsTask implements Runnable {
	final AdController adController;
	StopIconsTask(AdController adController) {
		this.adController = adController;
	}
	@Override
	public void run() {
		// Only a visible, attached frame in slot 10 or above clears this; frames below slot 10 are
		// hidden and never affect it.
		boolean stopEnabled = true;
		for (Integer tk : adController.iconLayouts.keySet()) {
			FrameLayout fl = adController.iconLayouts.get(tk);
			// tk % 100 is the slot, e.g. key 412 is slot 12; slots 0-9 are hidden, higher slots
			// are only checked.
			if (tk%100 < 10) {
				fl.setVisibility(View.INVISIBLE);
				if (fl.getChildAt(0) != null) {
					if (tk/100 == 4) {
						AdfurikunLayout afi = (AdfurikunLayout)(fl.getChildAt(0));
						afi.stopRotateAd();
					}
				}
			}
			else {
				if (fl.getVisibility() != View.VISIBLE || fl.getParent() == null) {
				}
				else {
					stopEnabled = false;
				}
			}
		}
		if (stopEnabled) {
			Logger.trace("\u5168\u3066\u306e\u30a2\u30a4\u30b3\u30f3\u5e83\u544a\u304c\u4e0d\u8981");
			if (adController.iconLoader != null) {
				adController.iconLoader.stopLoading();
			}
			if (adController.settings.imobileIconSpotId.length() > 0 && adController.getAdValue("iconIMOBILE") > 0) {
				ImobileSdkAd.stop(adController.settings.imobileIconSpotId);
			}
		}
	}
}
