/*
 * Callback scheduled to reveal the close button in the owner's container. When it completes, it
 * applies the ad's loaded close-button image as the background if there is one, then makes the
 * button visible.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.view.View;

import jp.co.cyberagent.adtechstudio.util.image.AssetImageLoader;
import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.Ad;

class CloseButtonShowCallback extends BlockCallback {
	
	/**
	 * The owner supplies the container, read through containerRef.get() on each use.
	 */
	final InteractiveVideoAd owner;
	private final Ad adData;
	
	CloseButtonShowCallback(InteractiveVideoAd owner, Ad adData) {
		this.owner = owner;
		this.adData = adData;
	}
	
	@Override
	public void completionBlock() {
		// The button is shown even when closeButtonImage is null, keeping its current background.
		super.completionBlock();
		if (this.adData.closeButtonImage != null) {
			AssetImageLoader.setBackgroundCompat(this.owner.containerRef.get().closeButton, this.adData.closeButtonImage);
		}
		this.owner.containerRef.get().closeButton.setVisibility(View.VISIBLE);
	}

}
