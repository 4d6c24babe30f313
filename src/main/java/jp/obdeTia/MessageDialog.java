/*
 * PopupItem that passes its texts and button labels to the superclass and keeps the creating
 * CommonHelper.
 */
package jp.obdeTia;

class MessageDialog extends PopupItem {
	final CommonHelper owner;
	

	MessageDialog(CommonHelper owner,String title, String message, String yesLabel,
			String noLabel, String quit) {
		super(title, message, yesLabel, noLabel, quit);
		this.owner = owner;
	}
	
}
