/*
 * Robolectric tests of AdController, reached as host.adsManager, against a local studio server.
 * start writes the ad settings answer and any extra files to a new temp directory, serves it and
 * launches TestApp. The tests then step frames through until, which runs one frame and then checks
 * its condition, up to 300 times with 20 ms sleeps. Settings are "name~weight~" pairs. tearDown
 * clears the static fail switches of NendAdView and AdView so a forced failure cannot leak into
 * the next test.
 */
package jp.obdeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Movie;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import net.nend.android.NendAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import studio.StudioServer;

/** Banner rotation, server ad settings and the removed/paused gate, through host.adsManager. */
@RunWith(RobolectricTestRunner.class)
public class AdBannerRotationTest {
	/**
	 * settingsPosts filters the server log by this prefix.
	 */
	static final String SETTINGS = "http://ap.studio-home.example/php/adValueSet.php";
	StudioServer server;
	TestApp app;
	AdController ads;

	/** Starts the app with the studio stand-in answering the ad settings (null: 404) and files. */
	void start(String settings, String... files) throws Exception {
		File answers = Files.createTempDirectory("adanswers").toFile();
		if (settings != null) {
			// Without this file the server answers the settings request with 404.
			Files.write(new File(answers, "adValueSet.php").toPath(), settings.getBytes("UTF-8"));
		}
		// Extra files come as name/content pairs; an odd count would throw on files[i + 1].
		for (int i = 0; i < files.length; i += 2) {
			Files.write(new File(answers, files[i]).toPath(), files[i + 1].getBytes("UTF-8"));
		}
		server = TestApp.serve(answers);
		app = TestApp.start();
		ads = app.host.adsManager;
	}

	@After
	public void tearDown() {
		NendAdView.fail = false;
		AdView.fail = false;
		TestApp.stopServing(server);
	}

	/**
	 * Slot 0 is the main banner.
	 */
	BannerAdController mainBanner() {
		return (BannerAdController) ads.banners.get(0);
	}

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
	 * Casts to TextView, so this only suits views whose label is the network name.
	 */
	boolean shows(View view, String network) {
		return view != null && view == mainBanner().adView && view.getVisibility() == View.VISIBLE
				&& network.equals(((TextView) view).getText().toString());
	}

	List<String> settingsPosts() {
		List<String> posts = new ArrayList<String>();
		for (String r : server.requests()) {
			if (r.startsWith("POST " + SETTINGS)) {
				posts.add(r);
			}
		}
		return posts;
	}

	@Test
	public void settingsAnswerPicksTheNetworkShownBottomCentre() throws Exception {
		// Only nend has a weight above zero, so nend must be the banner; review -1 leaves review
		// disabled.
		start("adMob~0~nend~7~jishaAd~0~review~-1~used~2~");
		ads.startSession();
		final BannerAdController b = mainBanner();
		// A positive top padding means the banner has slid into place.
		until("nend banner slid in", () -> shows(b.nendView, "nend") && b.adLayout.getPaddingTop() > 0);
		assertEquals(1, ads.loadState);
		assertFalse(ads.isLoading);
		assertFalse(ads.isReviewEnabled());
		assertTrue(settingsPosts().get(0).contains(" appName=starVanisherUUUM&UUID="));
		// config columns 1 / rows 1: centred at the bottom of the surface
		float d = app.host.density;
		// For example, with a surface 800 wide at density 1.5 the 320 dp banner is 480 px, giving
		// a left padding of (800 - 480) / 2 = 160.
		assertEquals((GameController.surfaceWidth - 320 * d) / 2, b.adLayout.getPaddingLeft(), 1);
		assertEquals(GameController.surfaceHeight - 50 * d, b.adLayout.getPaddingTop(), 1);
		// while the settings are loaded the banner rotates every minute
		final View first = b.nendView;
		// Idling the main looper for 60 s triggers the next rotation, which must put in a new nend
		// view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		until("next round", () -> b.nendView != first && shows(b.nendView, "nend"));
	}

	/** The host has no GIF decoder: a GIF stream decodes to a Movie whose drawing does nothing. */
	@Implements(Movie.class)
	public static class GifMovieShadow {
		@Implementation
		protected static Movie nativeDecodeStream(InputStream in) throws IOException {
			// A stream that starts with the GIF signature gets a Movie built through reflection
			// with native handle 1; any other stream gets null.
			byte[] head = new byte[4];
			return in.read(head) == 4 && new String(head, "US-ASCII").equals("GIF8")
					? ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L)) : null;
		}
	}

	@Test
	@Config(shadows = GifMovieShadow.class)
	public void houseBannerShowsInItsRoundThenTheNetworkAd() throws Exception {
		// The CSV lists one house app, moon; the image body starts with "GIF8", so the shadow
		// decodes it.
		start("adMob~10~jishaAd~1~", "opAdData_studio_a.csv", "appName;packageName;viewNum;isBanner50\nmoon;selvevik.app.moon;3;1\n",
				"moon50_e.gif", "GIF89a");
		// The house app list must be loaded before the session starts, or the house round has
		// nothing to show.
		until("app list read", () -> app.host.houseApps.size() == 1);
		ads.startSession();
		final BannerAdController b = mainBanner();
		until("house banner shown", () -> b.adView instanceof AnimatedIconView && b.adView.getParent() != null);
		assertEquals("moon", ((AnimatedIconView) b.adView).appName);
		assertTrue(server.requests().contains("GET http://ap.gamestudio.example/php/newApp/adBannerImage/moon50_e.gif"));
		// after its 10 s the network ad of the round follows
		Thread.sleep(10500);
		until("AdMob after the house banner", () -> shows(b.adMobView, "AdMob"));
	}

	@Test
	public void settingsMergeKeepsPairsBeforeABadValueAndZeroesNetworksWithoutId() throws Exception {
		start(null);
		// With an empty spot id, iMobile's 40 below is read as 0.
		app.host.config.imobileBannerSpotId = "";
		// Parsing stops at the bad value x: adMob, iMobile and nend are applied, while CUTinGAME
		// and adfuri keep 5 and 0 rather than x and 9.
		ads.loadAdSettings("adMob~0~iMobile~40~nend~5~CUTinGAME~x~adfuri~9~");
		assertEquals(0, ads.getAdValue("adMob"));
		assertEquals(0, ads.getAdValue("iMobile"));
		assertEquals(5, ads.getAdValue("nend"));
		assertEquals(5, ads.getAdValue("CUTinGAME"));
		assertEquals(0, ads.getAdValue("adfuri"));
		assertTrue(ads.isAdAvailable());
		// used~0 turns ads off as a whole.
		ads.loadAdSettings("used~0~");
		assertFalse(ads.isAdAvailable());
	}

	@Test
	public void zeroWeightsAreNeverPicked() throws Exception {
		start(null);
		// Among the cut-in names only cutDTAP has a weight, so each of the 30 picks returns it;
		// once it is zeroed the pick is null.
		ads.loadAdSettings("cutADFURI~0~cutADMOB~0~cutIMOBILE~0~cutDTAP~3~nend250~0~adGene250~0~");
		for (int i = 0; i < 30; i++) {
			assertEquals("cutDTAP", ads.pickAdName(AdController.cutinNames, new ArrayList()));
		}
		ads.loadAdSettings("cutDTAP~0~");
		assertNull(ads.pickAdName(AdController.cutinNames, new ArrayList()));
		// a 300x250 slot with no 250 weight finds no network and creates no view
		ads.addBanner(3, 100, 250, false);
		BannerAdController rect = (BannerAdController) ads.banners.get(3);
		app.frames(5);
		// After five frames no 250 network was chosen, so the slot stays empty and builds no
		// views.
		assertEquals("", rect.nextAdNetwork);
		assertNull(rect.nendView);
		assertNull(rect.adGeneView);
	}

	@Test
	public void failingNetworkGivesWayAndElevenFailuresPauseTheSlot() throws Exception {
		// nend's weight of 1000000 against AdMob's 1 makes nend the first pick; its forced failure
		// hands over to AdMob and counts one retry.
		start("adMob~1~nend~1000000~jishaAd~0~");
		NendAdView.fail = true;
		ads.startSession();
		final BannerAdController b = mainBanner();
		until("AdMob after nend failed", () -> shows(b.adMobView, "AdMob"));
		assertEquals(1, b.retryCount);
		AdView.fail = true;
		// With ten retries already counted and AdMob failing as well, the next failure is the
		// eleventh: the slot resets retryCount to 0, drops its view and then stays empty for the
		// 30 frames below.
		b.retryCount = 10;
		ads.reloadBanner(0);
		until("slot paused", () -> b.retryCount == 0 && b.adView == null);
		for (int i = 0; i < 30; i++) {
			Thread.sleep(20);
			app.frames(1);
			assertNull(b.adView);
		}
	}

	@Test
	public void failedSettingsFetchKeepsDefaultsAndIsRetriedOnce() throws Exception {
		// The settings request gets 404, so AdMob keeps its default weight of 50.
		start(null);
		ads.startSession();
		until("first fetch failed", () -> settingsPosts().size() == 1 && !ads.wallRequested);
		assertEquals(50, ads.getAdValue("adMob"));
		// After 100 s one retry is sent. After another 100 s and ten frames there are still two
		// POSTs, so the fetch is retried only once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
		until("retried", () -> settingsPosts().size() == 2 && !ads.wallRequested);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
		app.frames(10);
		assertEquals(2, settingsPosts().size());
		assertEquals(-1, ads._showMode);
	}

	@Test
	public void removedOrPausedAdsShowNoBanner() throws Exception {
		start("adMob~10~jishaAd~0~");
		ads.startSession();
		final BannerAdController b = mainBanner();
		until("AdMob banner", () -> shows(b.adMobView, "AdMob"));
		// While ads are paused, a refresh hides the banner and reports neither active ads nor an
		// icon ad; resumeAds brings it back.
		ads.setAdPaused(true);
		ads.refreshBanners();
		app.frames(2);
		assertEquals(View.INVISIBLE, b.adMobView.getVisibility());
		assertFalse(ads.isAdsActive());
		assertFalse(ads.hasIconAd());
		ads.resumeAds();
		until("shown again", () -> shows(b.adMobView, "AdMob"));

		// Once ads are removed, neither resumeAds nor a pause/stop/start/resume cycle shows a
		// visible text banner again during the 80 frames checked.
		ads.setAdsRemoved(true);
		ads.resumeAds();
		app.frames(2);
		assertEquals(View.INVISIBLE, b.adMobView.getVisibility());
		assertFalse(ads.isAdAvailable());
		app.controller.pause().stop();
		app.controller.start().resume();
		for (int i = 0; i < 80; i++) {
			Thread.sleep(20);
			app.frames(1);
			assertFalse(b.adView instanceof TextView && b.adView.getVisibility() == View.VISIBLE);
		}
	}
}
