/*
 * Opens a wall ad chosen by name: AMoAd's wall activity, Adfurikun's wall, the controller's
 * i-mobile wall, or an AdMob interstitial. resumePending is set first for every name, even an
 * unknown one; WallAdListener clears it when the i-mobile wall closes or fails.
 */
package jp.obdeTia;

import android.content.Intent;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;

import jp.tjkapp.adfurikunsdk.AdfurikunWallAd;

class ShowWallAdTask implements Runnable {
	final AdController adController;
	private final String name;
	ShowWallAdTask(AdController adController, String name) {
		this.adController = adController;
		this.name = name;
	}
	@Override
	public void run() {
		adController.resumePending = true;
		if (this.name.equals("wallAMOAD")) {
			Intent intent = new Intent(adController.context.activity, AMoAdSdkWallActivity.class);
			adController.context.activity.startActivity(intent);
		}
		else if (this.name.equals("wallADFURI")) {
			AdfurikunWallAd.showWallAd(adController.context.activity, null);
		}
		else if (this.name.equals("wallIMOBILE")) {
			adController.showImobileWall();
		}
		else if (this.name.equals("PRadmob")) {
			// As for cut-ins, shown only when loaded, and the next one is loaded right after.
			if (adController.admobInterstitial != null && adController.admobInterstitial.isLoaded() == true) {
				adController.admobInterstitial.show();
				adController.loadAdmobInterstitial();
			}
		}
	}
}
