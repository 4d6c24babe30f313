/*
 * Update dialog built by AdLoader; its second button opens the store page for the engine's package
 * name.
 */
package jp.obdeTia;

class AppLinkPopup extends PopupItem {
	final AdLoader owner;

	AppLinkPopup(AdLoader owner, String title, String linkUrl,
			String label0, String label1, String label2) {
		super(title, linkUrl, label0, label1, label2);
		this.owner = owner;
	}

	@Override
	public void onSecondButton() {
		owner.app.storageHelper.openUrl(owner.app.marketUrlPrefix + owner.app.engineBridge.packageName);
	}
}
