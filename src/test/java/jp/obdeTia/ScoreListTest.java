/*
 * Checks ScoreTracker's ledger, which saves a check file only when the claimed score agrees with
 * the increments recorded through recordScore. Also checks the ScoreListScene list shown over the
 * game, whose header, ad and player rows come from ScoreRowAdapter. play clears the tracker and
 * records each given score in order, so one test can play several games into different slots. The
 * list tests first validate and verify a score so the player's row has a saved result to show.
 */
package jp.obdeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Score ledger (ScoreTracker) and the score list (ScoreListScene, ScoreRowAdapter) in the running app. */
@RunWith(RobolectricTestRunner.class)
public class ScoreListTest {
	TestApp app;
	ScoreTracker tracker;

	@Before
	public void setUp() {
		app = TestApp.start();
		tracker = new ScoreTracker(app.host.engineBridge);
	}

	void play(int... scores) {
		tracker.clear();
		for (int s : scores) tracker.recordScore(s);
	}

	@Test
	public void ledgerSavesOnlyScoresThatMatchTheRecordedIncrements() {
		play(10, 25, 40, 70, 100);
		// Recorded 10, 25, 40, 70 and 100 agree with a claimed 100, so slot 0's check file is
		// written.
		tracker.validateScore(100, 0);
		assertNotNull(app.host.storageHelper.openReadFile("GAMECENTER_CHECK_NO_0"));
		assertTrue(tracker.verifyStoredScore(100, 0));
		// After validation and verification, the score list holds 100 in slot 0.
		assertEquals(100, app.host.scoreList.scores[0]);
		assertFalse("a different score does not match the stored sum", tracker.verifyStoredScore(90, 0));

		// tampered: 100 more than recorded -> nothing saved
		play(10, 20);
		tracker.validateScore(120, 1);
		assertNull(app.host.storageHelper.openReadFile("GAMECENTER_CHECK_NO_1"));
		assertFalse(tracker.verifyStoredScore(120, 1));

		// the 10 % rule: 40 recorded, 44 passes (the recorded 40 is saved), 45 does not
		play(40);
		tracker.validateScore(45, 2);
		assertNull(app.host.storageHelper.openReadFile("GAMECENTER_CHECK_NO_2"));
		tracker.validateScore(44, 2);
		assertTrue(tracker.verifyStoredScore(40, 2));
	}

	@Test
	public void showListPutsHeaderAdRowAndPlayersRowOverTheGameAndBlocksTaps() {
		ScoreListScene list = app.host.scoreList;
		// English labels, so the unit reads pts.
		GameController.isJapanese = false;
		app.host.playerName = "Mika";
		play(30, 75);
		tracker.validateScore(75, 0);
		tracker.verifyStoredScore(75, 0);

		// The reset runs on the UI thread, and one frame later the list is up and the overlay
		// flagged.
		app.activity.runOnUiThread(new ResetTask(list));
		app.frames(1);
		assertTrue(app.host.engineBridge.overlayShown);
		ListView view = list.slots[0];
		assertNotNull(view);
		assertTrue(view.isShown());
		ScoreRow[] rows = list.scoreRows[0];
		assertEquals(0, rows[0].rowType);
		// Row 0 is the header (type 0). Row 1's type is above 0 and also serves as the index of
		// its banner in adsManager.banners.
		assertTrue(rows[1].rowType > 0);
		ScoreRowAdapter adapter = (ScoreRowAdapter) view.getAdapter();
		assertTrue(adapter.getView(0, null, view) instanceof android.widget.LinearLayout);
		View ad = adapter.getView(1, null, view);
		assertSame(((BannerAdController) list.adsManager.banners.get(rows[1].rowType)).fixedFrame, ad);
		assertSame(ad, list.adView.getParent());
		View player = adapter.getView(2, null, view);
		// View ids 2 to 5 hold the player's name marked (you), the score, the unit and the rank 1.
		assertEquals("  Mika(you)", ((TextView) player.findViewById(2)).getText().toString());
		assertEquals("75", ((TextView) player.findViewById(3)).getText().toString());
		assertEquals("pts  ", ((TextView) player.findViewById(4)).getText().toString());
		assertEquals("1", ((TextView) player.findViewById(5)).getText().toString());
		// a reused rank -1 row keeps just its own two ad_point images
		rows[2] = new ScoreRow(list, new ScoreEntry(0, "", -1));
		FrameLayout adPoints = (FrameLayout) adapter.getView(2, player, view);
		int children = adPoints.getChildCount();
		// Passing the row back as convertView returns the same frame without adding children
		// again.
		assertSame(adPoints, adapter.getView(2, adPoints, view));
		assertEquals(children, adPoints.getChildCount());
		assertNotNull(adPoints.findViewById(7));

		GameController.touchState = new TouchState();
		app.touch(MotionEvent.ACTION_DOWN, 300, 200);
		app.touch(MotionEvent.ACTION_UP, 300, 200);
		// Tap at (300, 200) px while the list is up.
		assertFalse("the tap stays with the list", GameController.touchState.tapped);
		// BACK with a null event is still consumed and reported as pressed on the overlay.
		assertTrue(app.host.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null));
		assertTrue(app.host.engineBridge.backPressedOnOverlay);

		list.hideList();
		assertFalse(app.host.engineBridge.overlayShown);
		// hideList clears the slot and the overlay flag, and taps reach the game again.
		assertNull(list.slots[0]);
		app.touch(MotionEvent.ACTION_DOWN, 300, 200);
		app.touch(MotionEvent.ACTION_UP, 300, 200);
		assertTrue(GameController.touchState.tapped);
	}

	@Test
	public void gameRequestFromGlThreadShowsListWithAdFrameRow() {
		ScoreListScene list = app.host.scoreList;
		list.config.useAdFrame = true;
		// A request left for the game loop. Two frames pick it up, reset it to 0 and show the
		// list.
		list.pendingAction = 1;
		app.frames(2);
		assertEquals(0, list.pendingAction);
		assertNotNull(list.slots[0]);
		View ad = ((ScoreRowAdapter) list.slots[0].getAdapter()).getView(1, null, list.slots[0]);
		assertTrue(ad instanceof FrameLayout);
		// With useAdFrame on, row 1 is a FrameLayout with id 99999 that holds the list's adView.
		assertEquals(99999, ad.getId());
		assertSame(ad, list.adView.getParent());
	}
}
