package jp.obdeTia;

import android.content.Intent;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;

import jp.tjkapp.adfurikunsdk.AdfurikunWallAd;

class ShowWallAdTask implements Runnable {
	final AdController h;
	private final String name;
	ShowWallAdTask(AdController h, String name) {
		this.h = h;
		this.name = name;
	}
	@Override
	public void run() {
		// Set before any branch, so it stays set even when the name matches nothing or the
		// interstitial isn't loaded.
		h.resumePending = true;
		if (this.name.equals("wallAMOAD")) {
			Intent intent = new Intent(h.context.activity, AMoAdSdkWallActivity.class);
			h.context.activity.startActivity(intent);
		}
		else if (this.name.equals("wallADFURI")) {
			AdfurikunWallAd.showWallAd(h.context.activity, null);
		}
		else if (this.name.equals("wallIMOBILE")) {
			h.showImobileWall();
		}
		else if (this.name.equals("PRadmob")) {
			if (h.admobInterstitial != null && h.admobInterstitial.isLoaded() == true) {
				h.admobInterstitial.show();
				// The next interstitial starts loading right after the current one is shown.
				h.loadAdmobInterstitial();
			}
		}
	}
}
