/*
 * When run, finishes the TwitterActivity if it has no appState, otherwise starts its OAuth flow.
 */
package jp.obdeTia;

class TwitterActivityStartup implements Runnable
{
	final TwitterActivity activity;

	TwitterActivityStartup (TwitterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run ()
	{
		if (activity.appState == null)
		{
			//本体が存在しない場合はここで実行を終了する
			activity.finish();
		} else {
			activity.startOAuth();
		}
	}
}
