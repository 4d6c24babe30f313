package jp.obdeTia;

import android.content.DialogInterface;

class TweetCancelListener implements DialogInterface.OnClickListener
{
	final TweetDialog dialog;

	TweetCancelListener (TweetDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Keeps the typed text in shareText so the next dialog shows it again.
	 */
	@Override
	public void onClick (DialogInterface dialog, int which)
	{
		//少なくとも文章は保持しておく
		this.dialog.manager.app.shareText = this.dialog.input.getText().toString();
	}
}
