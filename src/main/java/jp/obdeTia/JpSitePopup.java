/*
 * Dialog whose first button opens a fixed site page through storageHelper.openUrl; the other
 * buttons do nothing.
 */
package jp.obdeTia;

class JpSitePopup extends PopupItem {
	final CommonHelper owner;

	JpSitePopup(CommonHelper helper, String title, String linkUrl,
			String label0, String label1, String label2) {
		super(title, linkUrl, label0, label1, label2);
		owner = helper;
	}

	@Override
	public void onFirstButton() {
		owner.controller.storageHelper.openUrl("http://studio-home.example/sp.html");
	}
}
