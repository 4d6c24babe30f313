/*
 * Runnable that hands the data URI of a received intent to TwitterActivity.handleCallback when
 * run.
 */
package jp.obdeTia;

import android.content.Intent;

class TwitterActivityIntentHandler implements Runnable
{
	final TwitterActivity activity;
	private final Intent intent;

	TwitterActivityIntentHandler (TwitterActivity activity, Intent intent)
	{
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void run ()
	{
		activity.handleCallback(intent.getData());
	}
}
