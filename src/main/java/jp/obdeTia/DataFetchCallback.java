package jp.obdeTia;

import android.os.Handler;

// サーバーからのアド配信データの取得コールバッククラス
class DataFetchCallback extends HttpPoster.PostResultHandler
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
		// Cached ads are cleared and marked unloaded before the retry runs 100000 ms (100 s)
		// later.
		owner.owner.clearAds(null);
		owner.owner.loaded = false;
		(new Handler()).postDelayed(new RetryCountdownTask(this), 100000L);
	}
}
