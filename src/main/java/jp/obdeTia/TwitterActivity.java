/*
 * Signs in to Twitter with twitter4j OAuth and then opens the tweet dialog. The launcher puts a
 * GameController in pendingState before starting this activity. onCreate moves it into appState
 * and starts background work while a progress dialog shows. startOAuth gets a request token and
 * opens the authorization page. handleCallback takes the returned URI, exchanges its verifier for
 * an access token, stores the token and secret in "twitterToken" preferences and shows the tweet
 * dialog. It relies on the twitter and requestToken fields that startOAuth left on this same
 * instance.
 */
package jp.obdeTia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterActivity extends Activity {
    /**
     * Static handoff from the launcher; onCreate clears it, so a later launch that does not set it
     * gets a null appState.
     */
    public static GameController pendingState;
    public GameController appState;
    Twitter twitter;
    RequestToken requestToken;
    ProgressDialog progressDialog;

    // --- OAuth
    final void handleCallback(Uri uri) {
        String verifier;
        AccessToken accessToken;
        SharedPreferences twitterPrefs;
        SharedPreferences.Editor editor;
        TweetController tweetController;

        Logger.trace("ただいま");

        // Twitterの認証ページからの戻り
        if (uri == null || uri.toString().indexOf(GameState.verifierKey) == -1 || (appState != null && !uri.toString().startsWith(appState.config.twitterCallbackUrl))) {
            finish();
            return;
        }
        // 認証できていたばあい

        Logger.trace("認証できてる");

        // TwitterのOauth認証後このアプリに戻り
        try {
            verifier = uri.getQueryParameter(GameState.verifierKey);
            // A network exchange that needs the request token from startOAuth; a TwitterException
            // leads to the catch block, which closes the activity and shows an error.
            accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
            twitterPrefs = getSharedPreferences("twitterToken", Context.MODE_PRIVATE);
            editor = twitterPrefs.edit();
            editor.putString(GameState.accessToken, accessToken.getToken());
            editor.putString(GameState.accessTokenSecret, accessToken.getTokenSecret());
            editor.commit();

            Logger.trace("finish");
            if (appState != null) {
                // The TweetController is built from appState before finish, and the dialog is
                // shown afterwards. Without appState, the token is still saved and the activity
                // only closes.
                tweetController = new TweetController(appState);
                finish();
                tweetController.showTweetDialog();
            } else {
                finish();
            }
        } catch (TwitterException e) {
            finish();
            // The error can be shown only through appState's storageHelper, so it is skipped when
            // appState is null; the exception is logged either way.
            if (appState != null) {
                if (GameController.isJapanese) {
                    appState.storageHelper.showError("エラー", "もう一度お試しください");
                } else if (GameController.isKorean) {
                    appState.storageHelper.showError("error", "Please  try again");
                } else {
                    appState.storageHelper.showError("error", "Please  try again");
                }
            }
            Log.e("TwitterException", e.toString());
        }
    }

    protected void startOAuth() {
        ConfigurationBuilder confbuilder;
        TwitterFactory tf;

        // The endpoints are set as JVM-wide system properties before the factory is configured.
        System.setProperty("oauth.requestTokenURL",
                "https://twitter.com/oauth/request_token");
        System.setProperty("oauth.accessTokenURL",
                "https://twitter.com/oauth/access_token");
        System.setProperty("oauth.authorizationURL",
                "https://twitter.com/oauth/authorize");
        System.setProperty("oauth.authenticationURL",
                "https://twitter.com/oauth/authenticate");

        confbuilder = new ConfigurationBuilder();
        confbuilder.setUseSSL(true);
        tf = new TwitterFactory(confbuilder.build());

        twitter = tf.getInstance();
        twitter.setOAuthConsumer(GameState.consumerKey,
                GameState.consumerSecret);

        Logger.trace("doOAuth");

        try {
            String url;
            Logger.trace("a");
            // appState must be non-null here. Its callback URL is the prefix that handleCallback
            // later checks the returned URI against.
            requestToken = twitter
                    .getOAuthRequestToken(appState.config.twitterCallbackUrl);
            Logger.trace("b");
            url = requestToken.getAuthorizationURL();
            Logger.logLabeled("doOAuth", url);
            // Opens the authorization page through ACTION_VIEW, so the user signs in outside this
            // app.
            startActivity(new Intent("android.intent.action.VIEW", Uri
                    .parse(url)));
        } catch (TwitterException e) {
            Logger.logLabeled("TwitterException", e);
            if (GameController.isJapanese) {
                appState.storageHelper.showError("エラー", "twitterに接続出来ませんでした");
            } else if (GameController.isKorean) {
                appState.storageHelper.showError("에러", "twitter에 접속하지 못하였습니다");
            } else {
                appState.storageHelper.showError("error",
                        "cannot connect to network,Try again later");
            }

            // The dialog is dismissed and nulled before finishing.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appState = pendingState;
        pendingState = null;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(this);
        layout.setBackgroundColor(Color.rgb(255, 255, 255));
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
        // The dialog is created only when there is an appState and none is already showing.
        if (appState != null && progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            if (GameController.isJapanese) {
                progressDialog.setMessage("通信中・・・");
            } else if (GameController.isKorean) {
                progressDialog.setMessage("통신중・・・");
            } else {
                progressDialog.setMessage("Now Loading・・・");
            }

            progressDialog.show();
        }

        // The work runs off the main thread because Android does not allow network calls on the
        // main thread.
        Thread thread = new Thread(new TwitterActivityStartup(this));
        thread.start();
        Logger.trace("Twitter START");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.trace("Twitter onNewIntent");
        // Each new intent is handled on a thread of its own.
        Thread thread = new Thread(new TwitterActivityIntentHandler(this, intent));
        thread.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.trace("Twitter onStart!");
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Nulling the field lets a later onCreate make a fresh dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        Logger.trace("Twitter ONSTOP");

    }

}
