/*
 * Shows one interstitial chosen by name: Adfurikun only once slot 0 has loaded, AdMob only when
 * loaded, DirectTap without a check, and i-mobile after registering a new listener. Unknown names
 * do nothing.
 */
package jp.obdeTia;

import com.directtap.DirectTap;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.tjkapp.adfurikunsdk.AdfurikunIntersAd;

class ShowInterstitialTask implements Runnable {
	final AdController adController;
	private final String name;
	ShowInterstitialTask(AdController adController, String name) {
		this.adController = adController;
		this.name = name;
	}
	@Override
	public void run() {
		if (this.name.equals("cutADFURI")) {
			if (AdfurikunIntersAd.isLoadFinished(0)) {
				AdfurikunIntersAd.showIntersAd(adController.context.activity, 0, null);
			}
		}
		else if (this.name.equals("cutADMOB")) {
			if (adController.admobInterstitial != null && adController.admobInterstitial.isLoaded() == true) {
				adController.admobInterstitial.show();
				// The next AdMob interstitial starts loading right after show, so a later request
				// can find one ready.
				adController.loadAdmobInterstitial();
			}
		}
		else if (this.name.equals("cutDTAP")) {
			new DirectTap.FullScreen(adController.context.activity).show();
		}
		else if (this.name.equals("cutIMOBILE")) {
			// The listener is set before showAd so that its callbacks cover this show.
			ImobileSdkAd.setImobileSdkAdListener(adController.settings.imobileCutinSpotId, new InterstitialAdListener(this));
			ImobileSdkAd.showAd(adController.context.activity, adController.settings.imobileCutinSpotId);
		}
	}
}
