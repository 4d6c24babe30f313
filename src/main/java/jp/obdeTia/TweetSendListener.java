/*
 * Handles the dialog's OK: shows a localized "now tweeting" toast at once, then passes the box's
 * current text to postTweet, which posts on a background thread.
 */
package jp.obdeTia;

import android.content.DialogInterface;

class TweetSendListener implements DialogInterface.OnClickListener
{
	final TweetDialog dialog ;

	TweetSendListener(TweetDialog dialog)
	{
		this.dialog = dialog ;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		String statusText = (GameController.isJapanese) ? "tweetしています..." : GameController.isKorean ? "now tweeting..." : "now tweeting...";
		this.dialog.manager.app.storageHelper.showToast(statusText, 0, 0, 0, (int) (GameController.marginY / 2 * this.dialog.manager.app.screenLayout.screenScale));

		this.dialog.manager.postTweet(this.dialog.input.getText().toString());
	}
}
