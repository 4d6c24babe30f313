package jp.obdeTia;

import com.directtap.DirectTap;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.tjkapp.adfurikunsdk.AdfurikunIntersAd;

class ShowInterstitialTask implements Runnable {
	final AdController h;
	private final String name;
	ShowInterstitialTask(AdController h, String name) {
		this.h = h;
		this.name = name;
	}
	@Override
	public void run() {
		if (this.name.equals("cutADFURI")) {
			// Slot 0 is shown only once it has finished loading; otherwise the request is dropped.
			if (AdfurikunIntersAd.isLoadFinished(0)) {
				AdfurikunIntersAd.showIntersAd(h.context.activity, 0, null);
			}
		}
		else if (this.name.equals("cutADMOB")) {
			if (h.admobInterstitial != null && h.admobInterstitial.isLoaded() == true) {
				h.admobInterstitial.show();
				h.loadAdmobInterstitial();
			}
		}
		else if (this.name.equals("cutDTAP")) {
			// DirectTap full screen is shown without a readiness check.
			new DirectTap.FullScreen(h.context.activity).show();
		}
		else if (this.name.equals("cutIMOBILE")) {
			// A new listener is registered on every show, before the ad is requested.
			ImobileSdkAd.setImobileSdkAdListener(h.settings.secret, new InterstitialAdListener(this));
			ImobileSdkAd.showAd(h.context.activity, h.settings.secret);
		}
	}
}
