/*
 * Background job that posts one message to Twitter over SSL, using the saved OAuth token pair and
 * the app's consumer key. An empty tweetImageName sends text only; otherwise the saved PNG is
 * attached. In both branches the share is registered with engineBridge before sending. showResult
 * then reports success or failure, and analytics events are sent only after a successful post.
 */
package jp.obdeTia;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

class TweetPoster implements Runnable
{
	final TweetController manager;
	private final String message;

	TweetPoster(TweetController manager, String message)
	{
		this.manager = manager;
		this.message = message;
	}

	@Override
	public void run ()
	{

		SharedPreferences preferences = manager.app.activity.getSharedPreferences("twitterToken", Context.MODE_PRIVATE);

		//認証キーを取得
		String oauthToken = preferences.getString(GameState.accessToken, null);
		String oauthTokenSecret = preferences.getString(GameState.accessTokenSecret, null);
		// Reads the same preference file and keys as hasAccessToken, so the pair that method
		// checked is the pair used here.
		AccessToken accessToken = new AccessToken(oauthToken, oauthTokenSecret);

		//設定objectの生成
		ConfigurationBuilder conf = new ConfigurationBuilder();
		//sslを有効にし、通信を暗号化する
		conf.setUseSSL(true);

		Twitter twitter = new TwitterFactory(conf.build()).getInstance();
		twitter.setOAuthConsumer(GameState.consumerKey, GameState.consumerSecret);
		twitter.setOAuthAccessToken(accessToken);

		//場合わけ
		if (manager.app.tweetImageName.equals(""))
		{
			//テキストだけを送信する

			//ツイート送信前にシェアを記録する
			manager.app.engineBridge.registerShare("twitter", -1);

			// Exceptions from updateStatus are caught, so a failed post only logs and shows the
			// failure toast; the share recorded above is kept.
			try {
				twitter.updateStatus(message);

				//送信に成功した場合は画面上で通知する
				manager.showResult(true);


				//gaにも成功イベントを送信する
				GameController.sendEvent(manager.app.activity, manager.app.config.analyticsId, "system", "social", "twitter");

				//a_gaにも成功イベントを送信する
				GameController.sendEvent(manager.app.activity, "UA-00000000-0", "social", "[a]" + manager.app.config.screenName, "twitter");

			} catch (TwitterException te) {
				//失敗時はログに出す
				Logger.logLabeled("TwitterException", te.toString());

				//送信に失敗した場合は画面上で通知する
				manager.showResult(false);


			}
		} else {
			//画像もつけて送信する
			StatusUpdate su = new StatusUpdate(message);
			//保存済みの画像を添付する
			su.setMedia(new File(manager.app.activity.getFilesDir() + "/" + manager.app.tweetImageName + ".png"));

			//ツイート送信前にシェアを記録し、必要なら更新を行う
			if ( manager.app.engineBridge.registerShare( "twitterImage", Integer.parseInt( manager.app.tweetImageName.substring( 3, 4 ) ) ) )
			{
				// The single character at index 3 of tweetImageName is parsed as the share
				// argument, so a name whose fourth character is 2 passes 2. A true result from
				// registerShare refreshes the score list before posting.
				manager.app.scoreList.refresh() ;
			}

			try {
				twitter.updateStatus(su);

				//送信に成功した場合は画面上で通知する
				manager.showResult(true);

				//gaにも成功イベントを送信する
				GameController.sendEvent(manager.app.activity, manager.app.config.analyticsId, "system", "social", "twitter_card");

				//a_gaにも成功イベントを送信する
				GameController.sendEvent(manager.app.activity, "UA-00000000-0", "social", "[a]" + manager.app.config.screenName, "twitter_card");

			} catch (TwitterException te) {
				//失敗時はログに出す
				Logger.logLabeled("TwitterException", te.toString());

				//送信に失敗した場合は画面上で通知する
				manager.showResult(false);


			}
		}

	}
}
