package jp.obdeTia;

import android.view.View;
import android.widget.FrameLayout;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.tjkapp.adfurikunsdk.AdfurikunLayout;

class StartIconsTask implements Runnable {
	final AdController h;
	StartIconsTask(AdController h) {
		this.h = h;
	}
	@Override
	public void run() {
		// Loaders start before the frames are made visible; i-mobile starts only when its key is
		// set and iconIMOBILE is positive.
		if (h.iconLoader != null) {
			h.iconLoader.startLoading();
		}
		if (h.settings.code.length() > 0 && h.getAdValue("iconIMOBILE") > 0) {
			ImobileSdkAd.start(h.settings.code);
		}
		for (Integer tk : h.iconLayouts.keySet()) {
			FrameLayout fl = h.iconLayouts.get(tk);
			fl.setVisibility(View.VISIBLE);
			if (fl.getChildAt(0) != null) {
				// Only Adfurikun views (network id 4) need their rotation restarted.
				if (tk/100 == 4) {
					AdfurikunLayout afi = (AdfurikunLayout)(fl.getChildAt(0));
					afi.restartRotateAd();
				}
			}
		}
	}
}
