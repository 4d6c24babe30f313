/*
 * Runs on the UI thread to build a "tweet" dialog whose text box is prefilled with any kept
 * shareText. OK hands the dialog to TweetSendListener and Cancel to TweetCancelListener, and both
 * read input.
 */
package jp.obdeTia;

import android.app.AlertDialog;
import android.widget.EditText;

class TweetDialog implements Runnable
{
	final TweetController manager ;
	public EditText input ;

	TweetDialog(TweetController manager)
	{
		this.manager = manager ;
	}

	@Override
	public void run()
	{

		//入力場所を作成
		input = new EditText(manager.app.activity);
		if ( manager.app.shareText != null )
		{
			//保持しておいた文章を入力ボックスに戻す
			input.setText(manager.app.shareText);
		}

		new AlertDialog.Builder(manager.app.activity).setTitle("tweet")
						.setView(input)
						.setPositiveButton("OK", new TweetSendListener(this ))
						.setNegativeButton("Cancel", new TweetCancelListener( this ))
						.show();
	}
}
