/*
 * Runs the app's studio-server jobs under Robolectric against a local StudioServer, which answers
 * from files named after the requested endpoints in a temporary folder and keeps a log of request
 * lines. Each test writes its answers with answer(), starts the app through TestApp, and calls
 * settle() so background requests finish and their results are handled on the main thread. It then
 * checks the app's state and the logged requests through request() and count(). The server is
 * started before each test and stopped after it, so answers and the request log do not carry over
 * between tests.
 */
package jp.obdeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import studio.StudioServer;

/** The studio-server jobs on the running app, answered by the stand-in from files written here. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
	/**
	 * A fresh folder for each test; StudioServer answers from the files in it, so one test's
	 * answers do not reach another.
	 */
	@Rule
	public TemporaryFolder answers = new TemporaryFolder();
	StudioServer studio;

	@Before
	public void setUp() throws Exception {
		// serve() also sets this JVM's plain-http proxy, and TestApp.start() checks for that
		// proxy, so it does not start a second server with an empty folder.
		studio = TestApp.serve(answers.getRoot());
	}

	@After
	public void tearDown() {
		// Also clears the proxy properties; without that, the next TestApp.start() would find them
		// set and skip starting a server.
		TestApp.stopServing(studio);
	}

	void answer(String name, String body) throws Exception {
		// Writes the body, in UTF-8, as the answer for the endpoint of that file name; some
		// answers hold non-ASCII text, as the app list does.
		Files.write(new File(answers.getRoot(), name).toPath(), body.getBytes("UTF-8"));
	}

	/**
	 * Returns the last logged request whose line contains a slash followed by the endpoint, or
	 * null if none matched. A later match overwrites an earlier one, so the newest request wins.
	 */
	String request(String endpoint) {
		String found = null;
		for (String line : studio.requests()) {
			if (line.contains("/" + endpoint)) {
				found = line;
			}
		}
		return found;
	}

	/**
	 * Counts logged requests with the same slash-prefixed match; used to show that a step sent no
	 * further request.
	 */
	int count(String endpoint) {
		int n = 0;
		for (String line : studio.requests()) {
			n += line.contains("/" + endpoint) ? 1 : 0;
		}
		return n;
	}

	/** Lets the app's background requests finish and their answers reach the main thread. */
	static void settle() throws Exception {
		// Each round queues a countDown behind the app's tasks on the serial executor, so the
		// latch opens only after every task queued before it has run; idling the main looper then
		// delivers their results. Results handled there can queue new tasks, which the next round
		// waits for. Work queued during the last round's looper pass is not waited for.
		for (int round = 0; round < 4; round++) {
			CountDownLatch done = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			// Fails the test instead of hanging if the executor is still busy after 20 seconds.
			assertTrue(done.await(20, TimeUnit.SECONDS));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void serverValuesReachTheGameAndTheUpdateNoticeShowsOnceADay() throws Exception {
		// Answers are "key~value~" pairs; the assertions below show that "@n" in the text becomes
		// a line break in the notice.
		answer("otherValueSet.php", "versionNumber~99~versionDisc~faster@nstars~bgm~off~");
		TestApp app = TestApp.start();
		settle();
		String sent = request("otherValueSet.php");
		// The request line carries the method, the full URL as sent through the proxy, and the
		// form body, with the device id right after appName.
		assertTrue(sent, sent.startsWith("POST http://ap.studio-home.example/php/otherValueSet.php appName=starVanisherUUUM&UUID="
				+ app.host.deviceUuid + "&"));
		assertTrue(sent, sent.endsWith("platform=a&local=en"));
		// The answer puts an AppLinkPopup at the head of the dialog list, with the version text as
		// its linkUrl.
		AppLinkPopup notice = (AppLinkPopup) app.host.storageHelper.dialogHolder.head;
		assertEquals("faster\nstars", notice.linkUrl);

		// Registering an activity for the store link lets the intent resolve under Robolectric.
		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=selvevik.app.starVanisherUUUM"));
		shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
		// Drains the activities started so far, so the next one read is the one the button starts.
		while (shadowOf(app.activity).getNextStartedActivity() != null) {
		}
		notice.onSecondButton();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(store.getData(), shadowOf(app.activity).getNextStartedActivity().getData());

		// A one-element array, so the anonymous class can store the map it receives.
		final HashMap[] received = new HashMap[1];
		AppInfo game = app.host.engineBridge;
		// Swaps the engine bridge for one that records the values handed to the game; the original
		// is put back after the request settles.
		app.host.engineBridge = new AppInfo() {
			@Override
			public void applyValues(HashMap values) {
				received[0] = values;
			}
		};
		// A second request for the same values, right after the first.
		new AdLoader(app.host).requestOtherValues();
		settle();
		app.host.engineBridge = game;
		assertEquals("off", received[0].get("bgm"));
		assertEquals("99", received[0].get("versionNumber"));
		// The dialog list is circular, so a notice whose next is itself is still the only entry:
		// the second answer added no second notice.
		assertTrue(notice.next == notice);
	}

	@Test
	public void playerReportsCarryTheIdAndATesterAnswerStopsTheStartReport() throws Exception {
		// An answer of 1 marks this device as a tester.
		answer("playerDataMake.php", "1~");
		TestApp app = TestApp.start();
		settle();
		String id = app.host.deviceUuid;
		// The start report's body ends with locale, platform, OS level, device id and app name, in
		// this order.
		assertTrue(request("playerDataMake.php").endsWith("local=en&platform=android&os=35&UUID=" + id
				+ "&appName=starVanisherUUUM"));
		assertTrue(app.host.isTester);
		// The tester mark is also kept in the "testdaze" number file.
		assertEquals(1, app.host.storageHelper.readNumberFile("testdaze").intValue());

		// Taken after the first settle, so any further start report would raise this count.
		int reports = count("playerDataMake.php");
		app.host.sendLocaleReport();
		app.host.storageHelper.reportEvent("stage", "3");
		settle();
		// The tester answer stops further start reports, while event reports still go to
		// playerDataUPDATE.php with the stage and the id.
		assertEquals(reports, count("playerDataMake.php"));
		assertTrue(request("playerDataUPDATE.php").endsWith("stage=3&UUID=" + id + "&appName=starVanisherUUUM"));
	}

	@Test
	public void appListRowsFollowTheHeaderAndInstalledAppsAreHidden() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "jp.other.installedGame";
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = installed.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		// Cells are split on ';' and matched to fields by the header row. The rows below cover a
		// non-numeric count, an installed package, a row longer than the header and a row shorter
		// than it.
		answer("opAdData_studio_a.csv",
				"appName;packageName;descriptionJP0;descriptionEN2;viewNum;isOpAd;isBanner250;iconInterval;descriptionIconEN1\n"
				+ "Alpha;selvevik.app.alpha;あるふぁ;alpha!;5;1;0;3;new stage\n"
				+ "Beta;jp.other.installedGame;;;x;0;1;0;\n"
				+ "Gamma;selvevik.app.gamma;;;1;1;1;1;;extra\n"
				+ "Delta;selvevik.app.delta\n");
		TestApp app = TestApp.start();
		settle();
		// Alpha, Beta and Delta are kept; Gamma, with one cell more than the header, is left out.
		assertEquals(3, app.host.houseApps.size());
		HouseApp alpha = HouseApp.findByName(app.host.houseApps, "Alpha");
		assertEquals("selvevik.app.alpha", alpha.packageName);
		// The digit ending a description column picks the slot: descriptionJP0 fills [0][0],
		// descriptionEN2 fills [1][2], and descriptionIconEN1 fills iconTexts[1][1].
		assertEquals("あるふぁ", alpha.descriptions[0][0]);
		assertEquals("alpha!", alpha.descriptions[1][2]);
		assertEquals("new stage", alpha.iconTexts[1][1]);
		assertEquals(5, alpha.weight);
		// An iconInterval of 3 gives iconAd true here, while Beta's 0 gives false.
		assertTrue(alpha.opAd && !alpha.banner250 && alpha.iconAd && !alpha.hidden);
		HouseApp beta = HouseApp.findByName(app.host.houseApps, "Beta");
		// Beta's package is installed, so Beta stays in the list but hidden, and its viewNum "x"
		// reads as weight 0.
		assertTrue(beta.hidden && beta.banner250 && !beta.iconAd);
		assertEquals(0, beta.weight);
		assertNull(HouseApp.findByName(app.host.houseApps, "Gamma"));
		// Delta's missing cells read as empty strings, not null.
		assertEquals("", HouseApp.findByName(app.host.houseApps, "Delta").descriptions[0][0]);
	}

	@Test
	public void titleAdRecordsFillActiveTouchesAndTheirIconArrives() throws Exception {
		// Records are keyed fields closed by "end~". r3 has no end and only an ID, yet it still
		// counts as a record. A value of "-1" marks a field as absent.
		answer("getTitleAd.php", "r1~ID~7~URL~http://a.example/x~aURL~-1~imgName~ic7.jpg~pow~2~aPow~5~end~"
				+ "r2~ID~8~URL~u8~aURL~http://b.example/y~imgName~-1~pow~4~end~r3~ID~9~");
		// A real 8x8 JPEG, so the icon the app downloads through the local server can be decoded.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(answers.getRoot(), "ic7.jpg"));
		TestApp app = TestApp.start();
		// There is no settle between start and this call, so the next settle covers both the start
		// requests and this one.
		new AdLoader(app.host).requestTitleAd();
		settle();
		assertEquals(3, app.host.titleAds.size());
		ImageInfo first = ImageInfo.findById(app.host.titleAds, "7");
		// aURL is "-1" for this record, so URL keeps the record's own URL field.
		assertEquals("http://a.example/x", first.URL);
		assertEquals("ic7", first.fileName);
		// number is 5, the aPow value, not pow's 2.
		assertEquals(5, first.number);
		// The icon arrives within the same settle and is shown through an AnimatedIconView.
		assertTrue(first.view instanceof AnimatedIconView);
		ImageInfo second = ImageInfo.findById(app.host.titleAds, "8");
		// Here aURL is set, so it replaces the record's URL; the imgName of "-1" leaves the record
		// without a view.
		assertEquals("http://b.example/y", second.URL);
		assertNull(second.view);
		assertTrue(request("ic7.jpg").startsWith("GET http://ap.studio-home.example/php/newApp/icon/ic7.jpg"));
		// No icon request is made for an imgName of "-1".
		assertFalse(studio.requests().toString().contains("icon/-1"));
	}
	/**
	 * Turns a saved id into the form the app sends. Hyphens are dropped, characters below 'A' (the
	 * digits) are kept, and any other character becomes its code minus 65 plus 10. For "5ab-3":
	 * '5' stays, 'a' (97) gives 42, 'b' gives 43 and '3' stays, giving "542433".
	 */
	static String digits(String id) {
		String out = "";
		for (char c : id.replace("-", "").toCharArray()) {
			out += c < 'A' ? String.valueOf(c) : String.valueOf(c - 65 + 10);
		}
		return out;
	}

	static boolean hasEvent(String category, String action, String label) {
		// Looks through the hits recorded on the tracker returned by initTrackerScreen; "&ec",
		// "&ea" and "&el" are compared as category, action and label.
		for (Map<String, String> hit : GameController.initTrackerScreen(RuntimeEnvironment.getApplication(), "-").hits) {
			if (category.equals(hit.get("&ec")) && action.equals(hit.get("&ea")) && label.equals(hit.get("&el"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void firstBootMakesAnIdThatIsSentAndSavedAndTheNextStartReadsItBack() throws Exception {
		TestApp first = TestApp.start();
		settle();
		// The id saved on first boot is 36 characters, the length of a hyphenated UUID string.
		String saved = first.activity.getSharedPreferences("selvevik.app.starVanisherUUUM.id", Context.MODE_PRIVATE)
				.getString("id", null);
		assertEquals(36, saved.length());
		String id = first.host.deviceUuid;
		// The id used in requests is the saved one passed through digits().
		assertEquals(digits(saved), id);
		assertTrue(request("playerDataMake.php").contains("UUID=" + id + "&"));
		// First boot sends a firstBoot event as well as the boot events.
		assertTrue(hasEvent("system", "firstBoot", "android"));
		assertTrue(hasEvent("system", "boot", "android"));
		assertTrue(hasEvent("boot", "[a]starVanisher", "os_35"));

		TestApp second = TestApp.start();
		// The second start reads the same id back, and its checksum matches.
		assertEquals(id, second.host.deviceUuid);
		assertFalse(second.host.uuidChecksumFailed);
		assertTrue(second.host.analyticsReady);

		// a broken checksum in the first record: flagged, and the start report is held back
		RandomAccessFile file = new RandomAccessFile(first.activity.getFilesDir() + "UUID", "rw");
		// Reads the int at offset 8 and writes it back plus one, so only those four bytes change.
		file.seek(8);
		int checksum = file.readInt();
		file.seek(8);
		file.writeInt(checksum + 1);
		file.close();
		// Lets any work from the earlier starts finish before counting, so the count below
		// reflects only the third start.
		settle();
		int reports = count("playerDataMake.php");
		TestApp third = TestApp.start();
		settle();
		assertTrue(third.host.uuidChecksumFailed);
		// No new start report is sent when the checksum fails.
		assertEquals(reports, count("playerDataMake.php"));
	}

	@Test
	public void firstBootAdoptsTheIdASiblingAppAnswers() throws Exception {
		// A sibling package with its data directory inside the temporary folder and a target SDK
		// of 34.
		String sibling = "selvevik.app.otherGame";
		PackageInfo info = new PackageInfo();
		info.packageName = sibling;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = sibling;
		info.applicationInfo.targetSdkVersion = 34;
		info.applicationInfo.dataDir = answers.newFolder(sibling).getPath();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		// under Robolectric the answer comes from the manifest's DataBroadcastReceiver, which
		// answers with the id kept in the prefs of its own (this) package
		RuntimeEnvironment.getApplication().getSharedPreferences("selvevik.app.starVanisherUUUM.id", Context.MODE_PRIVATE)
				.edit().putString("id", "5ab-3").commit();

		TestApp app = TestApp.start();
		settle();
		// True once any broadcast went to the sibling's DataBroadcastReceiver by explicit
		// component, with "-1" as the ID extra.
		boolean asked = false;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			asked |= new ComponentName(sibling, "jp.obdeTia.DataBroadcastReceiver").equals(sent.getComponent())
					&& "-1".equals(sent.getStringExtra("ID"));
		}
		assertTrue(asked);
		// The answered "5ab-3" becomes "542433" by the same conversion digits() performs, and the
		// stored string stays as it was.
		assertEquals("542433", app.host.deviceUuid);
		assertEquals("5ab-3", app.activity.getSharedPreferences("selvevik.app.starVanisherUUUM.id", Context.MODE_PRIVATE)
				.getString("id", null));
		assertTrue(request("playerDataMake.php").contains("UUID=542433&"));
	}
}
