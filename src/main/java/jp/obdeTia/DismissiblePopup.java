/*
 * List node that carries a link and a dismissed flag, which dismiss sets.
 */
package jp.obdeTia;

public abstract class DismissiblePopup extends ListNode {
	public String linkUrl;
	public boolean dismissed;

	public void dismiss() {
		dismissed = true;
	}
}
