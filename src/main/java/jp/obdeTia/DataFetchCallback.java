package jp.obdeTia;

import android.os.Handler;

import jp.obdeTia.util.PostResultHandler;

// サーバーからのアド配信データの取得コールバッククラス
class DataFetchCallback extends PostResultHandler
{
	final AdPoller owner;

	DataFetchCallback(AdPoller poller)
	{
		owner = poller;
	}
	
	/**
	 * The loaded data is handled on a new thread, not on the thread that delivered the response.
	 */
	@Override
	public void onPostSuccess(String string)
	{
		(new Thread(new DataLoadedTask(this, string))).start();
	}
	
	@Override
	public void onPostFailure(String string)
	{
		Logger.logLabeled("アドデータ取得 失敗!", string);
		System.out.println((new StringBuilder()).append("アドデータ取得 敗 ").append(string).toString());
		// The built-in ad values are re-derived and the settings marked unrequested, so the retry
		// 100000 ms (100 s) later polls again.
		owner.adController.loadAdSettings(null);
		owner.adController.wallRequested = false;
		(new Handler()).postDelayed(new RetryCountdownTask(this), 100000L);
	}
}
