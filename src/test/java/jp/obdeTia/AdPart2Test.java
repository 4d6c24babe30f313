/*
 * Drives the app's AdController end to end under Robolectric. start writes the given answer files
 * into a temp directory, serves them through TestApp.serve, launches the app and keeps
 * host.adsManager in ads. Each test then feeds loadAdSettings a settings string and checks placed
 * views, the static showing fields of the ad classes, logged events or the hooks recorded in
 * bridge. idle advances the main looper clock, and until polls a condition across rendered frames
 * so background loads can finish before the asserts. Ad class state is cleared before each test
 * and the server is stopped after it.
 */
package jp.obdeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.tjkapp.adfurikunsdk.AdfurikunIntersAd;
import jp.tjkapp.adfurikunsdk.AdfurikunLayout;
import jp.tjkapp.adfurikunsdk.movieReward.AdfurikunMovieReward;
import studio.StudioServer;

/** Icon ads, title banner, cut-ins, wall, exit ad and movie reward, through host.adsManager. */
@RunWith(RobolectricTestRunner.class)
public class AdPart2Test {
	/**
	 * Tilde-separated key~value~ pairs that set every listed cut-in, icon, wall, PR and end
	 * network to 0, plus used~2. Tests append pairs for the one network under test.
	 */
	static final String ONLY = "cutADFURI~0~cutADMOB~0~cutIMOBILE~0~cutDTAP~0~iconAST~0~iconIMOBILE~0~iconDTAP~0~iconADFURI~0~"
			+ "wallAMOAD~0~wallADFURI~0~wallIMOBILE~0~PRadmob~0~endADFURI~0~used~2~";
	/**
	 * Created by start and stopped in tearDown, so start must run at most once per test.
	 */
	StudioServer server;
	TestApp app;
	AdController ads;
	/**
	 * Hook calls in the order they arrive. Tests compare its toString, so "[closed]" means exactly
	 * one onInterstitialClosed call.
	 */
	final List<String> bridge = new ArrayList<String>();

	/** Starts the app with the studio stand-in answering from files of name, body pairs. */
	void start(String... answers) throws Exception {
		// answers holds name, body pairs, so i steps by 2. An odd count throws
		// ArrayIndexOutOfBoundsException on answers[i + 1].
		File dir = Files.createTempDirectory("ad2answers").toFile();
		for (int i = 0; i < answers.length; i += 2) {
			Files.write(new File(dir, answers[i]).toPath(), answers[i + 1].getBytes("UTF-8"));
		}
		// Every start also serves an 8x8 JPEG named Alpha.jpg, matching the appName Alpha in the
		// title banner test's CSV.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "Alpha.jpg"));
		server = TestApp.serve(dir);
		app = TestApp.start();
		ads = app.host.adsManager;
	}

	@Before
	public void resetStandIns() {
		// The tests read static fields such as InterstitialAd.showing and
		// AdfurikunIntersAd.showing. These calls run before every test so an ad left open by one
		// test is not seen by the next.
		AdfurikunIntersAd.adfurikunIntersAdFinalizeAll();
		ImobileSdkAd.activityDestory();
		InterstitialAd.close();
	}

	@After
	public void tearDown() {
		TestApp.stopServing(server);
	}

	/** Records the engine hooks the ads call, then hands on to the game's bridge. */
	void recordBridge() {
		// Must run after start, since it reads app. Only onInterstitialClosed is forwarded to the
		// previous bridge; the two movie hooks are recorded and go no further.
		final AppInfo game = app.host.engineBridge;
		app.host.engineBridge = new selvevik.app.starVanisherUUUM.GameActivity() {
			@Override
			public void onInterstitialClosed() {
				bridge.add("closed");
				game.onInterstitialClosed();
			}

			@Override
			public void onMovieStarted(String network, boolean started) {
				bridge.add("started " + network + " " + started);
			}

			@Override
			public void onMovieFinished(String network) {
				bridge.add("finished " + network);
			}
		};
	}

	void idle(long ms) {
		// Moves the main looper's clock forward by ms and runs every task posted for that span,
		// such as delayed posts and view animations.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Up to 300 rounds of one frame, a check and a 20 ms sleep, roughly 6 s plus frame time. The
	 * sleep gives background threads time to finish before fail reports what.
	 */
	void until(String what, Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300; i++) {
			app.frames(1);
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail(what);
	}

	/**
	 * Sends only ACTION_DOWN at (1, 1) in the view's coordinates, then runs the main looper so
	 * work posted by the handler is done before the caller checks.
	 */
	static void tap(View v) {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
		v.dispatchTouchEvent(down);
		down.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void iconAdsArePlacedAtGameCoordinatesThenSlideOutAndAreReleased() throws Exception {
		start();
		ads.loadAdSettings(ONLY + "iconADFURI~3~");
		// Each row is {x, y, w, h} in game units. The result is how many icons were placed, and
		// they are keyed 400 and 401 in iconLayouts.
		assertEquals(2, ads.placeIcons(new float[][] { { 10, 20, 40, 40 }, { 60, 20, 40, 40 } }, 2));
		idle(100);
		float s = app.host.screenLayout.screenScale;
		for (int key : new int[] { 400, 401 }) {
			FrameLayout frame = (FrameLayout) ads.iconLayouts.get(key);
			assertSame(app.host.rootLayout, frame.getParent());
			assertEquals(View.VISIBLE, frame.getVisibility());
			assertEquals("adfurikun", ((AdfurikunLayout) frame.getChildAt(0)).getText().toString());
		}
		FrameLayout second = (FrameLayout) ads.iconLayouts.get(401);
		// Screen position is (game x + margin) times screenScale, so x = 60 lands at (60 +
		// marginX) * s, with 1 px tolerance.
		assertEquals((60 + GameController.marginX) * s, second.getX(), 1);
		assertEquals((20 + GameController.marginY) * s, second.getY(), 1);
		// Child 1 of the icon frame takes the touch. The logged label carries the icon index, so
		// the second icon reports iconADFURI_1.
		second.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(ServerJobsTest.hasEvent("ad", "[a]" + app.host.config.screenName, "iconADFURI_1"));

		// Both icons move to y = -300. After 700 ms of animation time both frames are detached
		// from their parent.
		ads.positionIcons(new float[][] { { 0, -300 }, { 0, -300 } }, 2, 0);
		idle(700);
		assertNull(ads.iconLayouts.get(400).getParent());
		assertNull(second.getParent());
		// with no icon network left, nothing is placed
		ads.loadAdSettings("iconADFURI~0~");
		assertEquals(0, ads.placeIcons(new float[][] { { 10, 20, 40, 40 } }, 1));
	}

	@Test
	public void titleBannerShowsTheHouseAppOpensItsStorePageClosesAndSavesItsCycle() throws Exception {
		// A semicolon CSV with a header and one house app row, plus the getTitleAd.php answer,
		// both served by file name.
		start("opAdData_studio_a.csv", "appName;packageName;viewNum;iconInterval;descriptionIconEN0;descriptionIconEN1;descriptionIconEN2\n"
				+ "Alpha;selvevik.app.alpha;1;1;Alpha Quest;Jump;Run\n",
				"getTitleAd.php", "r1~ID~SELVEVIK~URL~-1~imgName~-1~pow~0~end~");
		new AdLoader(app.host).requestTitleAd();
		until("house app list and title entry", () -> app.host.houseApps.size() == 1 && app.host.titleAds.size() == 1);
		final TitleUpperAd title = app.host.hudOverlay;
		app.host.storageHelper.loadResources();
		until("title icon", () -> title.iconView != null);
		// One title ad load has left adSycleCount at 1 in the TitleUpperView preferences.
		assertEquals(1, app.host.storageHelper.getPrefInt("TitleUpperView", "adSycleCount", -1));

		app.host.storageHelper.showNewAppIcon();
		// 1100 ms of looper time lets the delayed show run before isShow is checked.
		idle(1100);
		assertTrue(title.isShow());
		assertSame(app.host.rootLayout, title.topLayout.getParent());
		assertEquals(2, app.host.storageHelper.getPrefInt("TitleUpperView", "countMax", -1));
		// The close row is the last child of topLayout and its first child is the CLOSE text.
		ViewGroup closeRow = (ViewGroup) title.topLayout.getChildAt(title.topLayout.getChildCount() - 1);
		TextView close = (TextView) closeRow.getChildAt(0);
		assertEquals("CLOSE", close.getText().toString());
		boolean texts = false;
		for (int i = 0; i < title.topLayout.getChildCount(); i++) {
			View v = title.topLayout.getChildAt(i);
			// The first English description, Alpha Quest, appears bracketed as a direct TextView
			// child.
			texts |= v instanceof TextView && ((TextView) v).getText().toString().equals("[Alpha Quest]");
		}
		assertTrue(texts);

		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=selvevik.app.alpha"));
		// Registers a handler for the store intent so it resolves under Robolectric and the
		// activity start can be recorded.
		shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
		tap(title.iconView);
		assertEquals(store.getData(), shadowOf(app.activity).getNextStartedActivity().getData());

		tap(close);
		assertFalse(title.isShow());
	}

	@Test
	public void cutinsShowOnTheirCountAndNeverWhileRemoved() throws Exception {
		start();
		ads.loadAdSettings(ONLY + "cutADMOB~4~CUTinGAME~2~CUTinBACK~1~");
		idle(10);
		// With CUTinGAME~2~ only every second call shows, so the first returns false and the
		// second true.
		assertFalse(ads.showGameCutin());
		assertTrue(ads.showGameCutin());
		idle(10);
		assertNotNull(InterstitialAd.showing);
		InterstitialAd.close();

		// CUTinBACK counts hours since the last back cut-in
		ReflectionHelpers.setField(ads, "_backCutinTime", System.currentTimeMillis() - 10 * 1000L);
		assertFalse(ads.showBackCutin());
		ReflectionHelpers.setField(ads, "_backCutinTime", System.currentTimeMillis() - 3601 * 1000L);
		assertTrue(ads.showBackCutin());
		idle(10);
		assertNotNull(InterstitialAd.showing);
		InterstitialAd.close();

		ads.setAdsRemoved(true);
		// Two calls here make sure the call that would reach the count of 2 is covered too, yet
		// nothing is shown once ads are removed.
		ads.showGameCutin();
		assertFalse(ads.showGameCutin());
		idle(10);
		assertNull(InterstitialAd.showing);
	}

	@Test
	public void wallHidesBannersAndIconsUntilItClosesThenRestoresThem() throws Exception {
		start();
		ads.loadAdSettings(ONLY + "wallIMOBILE~5~CUTinWALL~1~cutADMOB~4~adMob~5~nend~0~iMobile~0~adfuri~0~");
		// Banner 0 is the main banner. Its adView is null whenever it is not loaded.
		final BannerAdController main = (BannerAdController) ads.banners.get(0);
		ads.refreshBanners();
		until("banner before the wall", () -> main.adView != null);
		assertTrue(ads.hasWallAd());
		ads.showWallAd();
		idle(10);
		assertTrue(ads.wallShowing);
		// While the wall shows, the main banner has been released.
		assertNull(main.adView);

		ImobileSdkAd.close();
		// wallShowing drops as soon as the wall closes, but the banner comes back only later,
		// hence the until.
		assertFalse(ads.wallShowing);
		until("banner back after the wall", () -> main.adView != null);
		// the wall counts toward the wall cut-in
		idle(10);
		assertNotNull(InterstitialAd.showing);
	}

	@Test
	public void backWithAnExitAdReturnsOnPlainCloseAndFinishesThroughItsEndButton() throws Exception {
		start();
		ads.loadAdSettings(ONLY + "endADFURI~1~");
		recordBridge();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// BACK is consumed and opens the exit interstitial instead of closing the app.
		assertTrue(app.host.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, AdfurikunIntersAd.showing);
		AdfurikunIntersAd.close();
		// A plain close goes back to the game with no hook call and no finish.
		assertFalse(app.activity.isFinishing());
		assertTrue(bridge.isEmpty());

		assertTrue(app.host.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		// Closing through the ad's own end button calls onInterstitialClosed once and finishes the
		// activity.
		AdfurikunIntersAd.customClose();
		assertEquals("[closed]", bridge.toString());
		assertTrue(app.activity.isFinishing());
	}

	@Test
	public void movieRewardStartsFinishesWithTheRewardAndReloads() throws Exception {
		start();
		recordBridge();
		// No settings are loaded here, yet a movie is ready right after start.
		assertTrue(ads.isMovieRewardReady());
		ads.playMovieReward();
		// Readiness drops as soon as play starts and only returns after the reload that follows
		// finish.
		assertFalse(ads.isMovieRewardReady());
		idle(10);
		// The started hook reports network "placeholder" with started false, and it arrives only
		// after the looper runs.
		assertEquals("[started placeholder false]", bridge.toString());
		AdfurikunMovieReward.finish();
		assertEquals("finished placeholder", bridge.get(1));
		idle(10);
		assertTrue(ads.isMovieRewardReady());
	}
}
