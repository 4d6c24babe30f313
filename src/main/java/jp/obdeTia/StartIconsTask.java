/*
 * Resumes icon ads: starts the AST loader if it exists, starts i-mobile under the same condition
 * used to stop it, and makes every stored frame visible. Adfurikun frames, keys whose hundreds
 * digit is 4, restart rotation, reversing StopIconsTask.
 */
package jp.obdeTia;

import android.view.View;
import android.widget.FrameLayout;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.tjkapp.adfurikunsdk.AdfurikunLayout;

class StartIconsTask implements Runnable {
	final AdController adController;
	StartIconsTask(AdController adController) {
		this.adController = adController;
	}
	@Override
	public void run() {
		if (adController.iconLoader != null) {
			adController.iconLoader.startLoading();
		}
		if (adController.settings.imobileIconSpotId.length() > 0 && adController.getAdValue("iconIMOBILE") > 0) {
			ImobileSdkAd.start(adController.settings.imobileIconSpotId);
		}
		for (Integer tk : adController.iconLayouts.keySet()) {
			FrameLayout fl = adController.iconLayouts.get(tk);
			fl.setVisibility(View.VISIBLE);
			if (fl.getChildAt(0) != null) {
				if (tk/100 == 4) {
					AdfurikunLayout afi = (AdfurikunLayout)(fl.getChildAt(0));
					afi.restartRotateAd();
				}
			}
		}
	}
}
