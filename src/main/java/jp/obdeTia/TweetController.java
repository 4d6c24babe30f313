/*
 * Coordinates posting to Twitter: showTweetDialog queues a TweetDialog on the UI thread, and its
 * OK button ends in postTweet, which runs a TweetPoster on a new thread so the network call stays
 * off the UI thread. showResult turns the outcome into a localized toast, and hasAccessToken
 * checks the "twitterToken" preferences for a saved token pair. The GameController held in app
 * carries the draft text, image name and helpers that the other classes read.
 */
package jp.obdeTia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * twitterへの投稿処理を行う
 */
class TweetController
{
	GameController app;//本体へのアクセスのために必要

	public TweetController (GameController altMain)
	{
		//本体のclassへアクセス可能とする
		app = altMain;
	}

	/**
	 * 認証キーが既に保存されていれば取得し、既にキーが存在しているかどうか判断する
	 * @param context コンテキスト
	 * @return twitterとの認証キーが存在しているかどうか
	 */
	public static boolean hasAccessToken(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("twitterToken", Context.MODE_PRIVATE);

		String oauthToken = preferences.getString(GameState.accessToken, null);
		String oauthTokenSecret = preferences.getString(GameState.accessTokenSecret, null);

		// Returns true only when both stored strings are non-empty; a token that was never saved
		// comes back null and gives false.
		if (oauthToken != null && oauthToken.length() > 0 && oauthTokenSecret.length() > 0)
		{
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 投稿処理の結果に応じて通知を行う
	 * @param success 投稿の処理の成否
	 */
	void showResult( boolean success )
	{
		String notifyStatusText;
		if (success)
		{
			notifyStatusText = (GameController.isJapanese) ? "tweetに成功しました" : GameController.isKorean ? "tweet success" : "tweet success";
		} else {
			notifyStatusText = (GameController.isJapanese) ? "tweetに失敗しました。時間を空けてもう一度お試しください" : GameController.isKorean ? "tweetに실패했습니다...나중에 다시 시도하십시오" : "tweet failed.Please try again later";
		}

		app.storageHelper.showToast(notifyStatusText, 1, 0, 0, (int)(GameController.marginY / 2 * app.screenLayout.screenScale));
	}

	/**
	 * 入力ボックスに入力された文字列をつぶやきとして投稿する
	 * @param message 送信する文字列
	 */
	public void postTweet (final String message)
	{
		//通信処理をスレッドに分離する
		Thread t = new Thread(new TweetPoster(this, message));
		t.start();
	}

	/**
	 * tweetの文章を決定するダイアログを表示する。
	 */
	public void showTweetDialog ()
	{
		Logger.trace("createTexstBox");
		app.activity.runOnUiThread(new TweetDialog(this));
	}
}
