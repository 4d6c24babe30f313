/*
 * Dialog whose first button opens a fixed portal page; the other buttons keep PopupItem's empty
 * handlers.
 */
package jp.obdeTia;

class InfoSitePopup extends PopupItem {
	final CommonHelper owner;

	InfoSitePopup(CommonHelper helper, String title, String linkUrl,
			String label0, String label1, String label2) {
		super(title, linkUrl, label0, label1, label2);
		owner = helper;
	}

	@Override
	public void onFirstButton() {
		owner.controller.storageHelper.openUrl("http://studio-portal.example/sp.html");
	}
}
