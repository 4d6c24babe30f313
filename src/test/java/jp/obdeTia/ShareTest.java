/*
 * Drives the app's sharing paths under Robolectric against a local TwitterServer that is started
 * and configured for this JVM. The tests cover tweeting without a stored token, which runs the
 * OAuth round trip through TwitterActivity before posting, and tweeting with a stored token and an
 * image. They also cover opening web links with and without a browser and sharing to LINE when it
 * is installed. Worker-thread results are awaited with await(), which idles the main looper
 * between checks, and activity starts are read back with nextStarted().
 */
package jp.obdeTia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import twitterstub.TwitterServer;

/** Tweets through the Twitter stand-in (OAuth, stored token, image), LINE share and links. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	TwitterServer twitter;

	@Before
	public void setUp() throws Exception {
		twitter = new TwitterServer();
		twitter.start();
		twitter.configureThisJvm();
		// These language flags are static and would survive from an earlier test, so they are
		// cleared to give every test the same language state.
		GameController.isJapanese = false;
		GameController.isKorean = false;
	}

	@After
	public void tearDown() {
		twitter.stop();
	}

	/** Runs the main looper until the condition holds (worker threads do the network part). */
	static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
		boolean ok = false;
		// Checks before each idle, so a condition already true costs no wait. It gives up after
		// 200 tries of 50 ms, about ten seconds, and fails.
		for (int i = 0; i < 200 && !(ok = done.call()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(ok);
	}

	static Intent nextStarted(Activity from, String scheme) {
		// Consumes started activities until it finds one whose data has the given scheme; the
		// activities skipped are lost to later reads. Returns null when none is left.
		for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
			if (i.getData() != null && scheme.equals(i.getData().getScheme())) return i;
		return null;
	}

	static void clickOk() {
		// Takes the most recent alert dialog, so it must run after the tweet dialog is shown and
		// before any other dialog appears.
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("tweet dialog", d);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void tweetWithoutTokenGoesThroughOAuthThenPostsTheText() throws Exception {
		final TestApp app = TestApp.start();
		app.host.storageHelper.setShareText("I scored 75");
		app.host.storageHelper.postToTwitter("I scored 75");
		// Without a stored token, the tweet first starts TwitterActivity for OAuth.
		Intent start = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(TwitterActivity.class.getName(), start.getComponent().getClassName());

		ActivityController<TwitterActivity> oauth = Robolectric.buildActivity(TwitterActivity.class, start).setup();
		final TwitterActivity activity = oauth.get();
		final Intent[] browser = new Intent[1];
		// The activity opens the authorization page as an http intent, possibly after work on
		// another thread.
		await(() -> (browser[0] = nextStarted(activity, "http")) != null);
		// the browser: the user approves, the stand-in redirects to the callback URL
		HttpURLConnection c = (HttpURLConnection) new URL(browser[0].getDataString()).openConnection();
		// Redirects are not followed, so the callback URL can be read from the Location header.
		c.setInstanceFollowRedirects(false);
		String callback = c.getHeaderField("Location");
		assertTrue(callback, callback.startsWith(app.host.config.twitterCallbackUrl));
		// Delivers the callback as a new intent, as a browser would.
		oauth.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(callback)));
		// Done once the token is stored and the latest dialog is no longer the progress dialog.
		await(() -> TweetController.hasAccessToken(app.activity)
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		assertTrue(activity.isFinishing());

		clickOk();
		await(() -> twitter.posts().size() == 1);
		// The posted status is the full share text, which begins with the given text and a blank
		// line.
		assertEquals(app.host.shareText, twitter.posts().get(0).status);
		assertTrue(twitter.posts().get(0).status.startsWith("I scored 75\n\n"));
		// No image name was set, so no media is sent.
		assertNull(twitter.posts().get(0).media);
		await(() -> "tweet success".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void storedTokenOpensDialogDirectlyAndAttachesTheImage() throws Exception {
		TestApp app = TestApp.start();
		// grantAccessToken returns the token and its secret, which are stored under the keys the
		// app reads.
		String[] token = twitter.grantAccessToken();
		app.activity.getSharedPreferences("twitterToken", Context.MODE_PRIVATE).edit()
				.putString(GameState.accessToken, token[0]).putString(GameState.accessTokenSecret, token[1]).commit();
		// A few arbitrary bytes; the test only checks that they arrive unchanged.
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		try (FileOutputStream out = new FileOutputStream(new File(app.activity.getFilesDir(), "img3.png"))) {
			out.write(png);
		}
		// The name has no extension; the file written above is that name plus ".png" in the files
		// directory.
		app.host.tweetImageName = "img3";
		app.host.storageHelper.setShareText("image");
		app.host.storageHelper.postToTwitter("image");
		shadowOf(Looper.getMainLooper()).idle();
		// A stored token skips OAuth: no activity is started and the tweet dialog shows directly.
		assertNull("no OAuth with a stored token", shadowOf(app.activity).getNextStartedActivity());

		clickOk();
		await(() -> twitter.posts().size() == 1);
		assertArrayEquals(png, twitter.posts().get(0).media);
		assertTrue(twitter.posts().get(0).status.startsWith("image\n\n"));
	}

	@Test
	public void openUrlShowsErrorDialogWithoutHandlerAndStartsTheBrowserWithOne() {
		TestApp app = TestApp.start();
		// With no activity registered for http, opening the site fails and an error dialog is
		// queued instead.
		app.host.storageHelper.openWebsite();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(nextStarted(app.activity, "http"));
		assertTrue(app.host.storageHelper.hasDialog());
		assertEquals("cannot conect web site", ((PopupItem) app.host.storageHelper.dialogHolder.head).title);
		PackageManager pm = app.activity.getPackageManager();
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
		// Registering an activity with an http view filter lets the next open resolve.
		shadowOf(pm).addActivityIfNotPresent(browser);
		IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
		view.addDataScheme("http");
		shadowOf(pm).addIntentFilterForActivity(browser, view);
		app.host.storageHelper.openUrl("http://example.com/page");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://example.com/page", nextStarted(app.activity, "http").getDataString());
	}

	@Test
	public void shareToLineStartsLineIntentWhenLineIsInstalled() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo line = new PackageInfo();
		line.packageName = "jp.naver.line.android";
		line.applicationInfo = new android.content.pm.ApplicationInfo();
		line.applicationInfo.packageName = line.packageName;
		shadowOf(pm).installPackage(line);
		ComponentName share = new ComponentName(line.packageName, line.packageName + ".Share");
		shadowOf(pm).addActivityIfNotPresent(share);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("line");
		shadowOf(pm).addIntentFilterForActivity(share, filter);

		TestApp app = TestApp.start();
		// LINE's presence is read at start, so the package and its activity must be registered
		// before TestApp.start().
		assertTrue(app.host.engineBridge.lineInstalled);
		app.host.storageHelper.shareToLine("hello%20");
		shadowOf(Looper.getMainLooper()).idle();
		Intent sent = nextStarted(app.activity, "line");
		assertNotNull(sent);
		// The message is the given text, already URL-encoded, with more text appended after it.
		assertTrue(sent.getDataString(), sent.getDataString().startsWith("line://msg/text/?hello%20GAMESTUDIO"));
		// A successful share shows no dialog.
		assertFalse(app.host.storageHelper.hasDialog());
	}
}
