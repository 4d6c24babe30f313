/*
 * Feeds touches to the GL view through TestApp and checks where they land: the game's TouchState,
 * TouchRegion hit tests, and the dialogs in storageHelper.dialogHolder, which take taps ahead of
 * the game. Game units map to 1.5 px with no letterbox, so tap converts by scaling and adds 0.75
 * px to hit the middle of a unit; game (200, 100) becomes (300.75, 150.75) px. The static
 * GameController.touchState is replaced before each test so earlier taps do not carry over.
 */
package jp.obdeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Touches sent as MotionEvents to the GL view (1.5 px per game unit, no letterbox). */
@RunWith(RobolectricTestRunner.class)
public class EngineTouchTest {
	TestApp app;
	/**
	 * Counts onFirstButton calls of the dialog built in the early-press test.
	 */
	int pressed;

	@Before
	public void setUp() {
		app = TestApp.start();
		GameController.touchState = new TouchState();
	}

	void tap(float x, float y) {
		app.touch(MotionEvent.ACTION_DOWN, x * 1.5f + 0.75f, y * 1.5f + 0.75f);
		app.touch(MotionEvent.ACTION_UP, x * 1.5f + 0.75f, y * 1.5f + 0.75f);
	}

	PopupItem front() {
		// The front dialog is reached as the prev of dialogHolder's head.
		return (PopupItem) ((PopupItem) app.host.storageHelper.dialogHolder.head).prev;
	}

	@Test
	public void tapWithoutDialogReachesGameInGameUnits() {
		tap(200, 100);
		assertTrue(GameController.touchState.tapped);
		assertEquals(200f, GameController.touchState.anchorX, 0f);
		assertEquals(100f, GameController.touchState.anchorY, 0f);
	}

	@Test
	public void hitRegionEdgesAreExclusive() {
		TouchRegion region = new TouchRegion();
		region.x = 10; region.y = 10; region.w = 20; region.h = 20;
		region.enabled = true;
		region.triggerEvent = 0;
		GameController.insertNode(region, app.host.touchRegionList);
		float[][] taps = {{10, 20}, {30, 20}, {20, 10}, {20, 30}, {11, 20}, {29, 29}};
		// The region spans 10 to 30 on both axes. Taps on any edge miss, while 11 and 29 hit. Both
		// fields are reset before each tap, so -1 means nothing was triggered.
		boolean[] hit = {false, false, false, false, true, true};
		for (int i = 0; i < taps.length; i++) {
			region.triggered = false;
			region.eventType = -1;
			tap(taps[i][0], taps[i][1]);
			assertEquals("tap " + i, hit[i], region.triggered);
			assertEquals("tap " + i, hit[i] ? 2 : -1, region.eventType);
		}
	}

	@Test
	public void errorDialogTakesTheTapAndItsButtonClosesIt() {
		app.host.storageHelper.showError("error", "message");
		app.frames(8);
		PopupItem popup = front();
		assertTrue(popup instanceof MessageDialog);
		tap(20, 20);
		assertFalse(GameController.touchState.tapped);
		// A tap taken by a dialog leaves the game's anchor at the -99999 value and tapped false.
		assertEquals(-99999f, GameController.touchState.anchorX, 0f);
		// (70, 25) past the button's origin lands inside the first button.
		tap(popup.buttonX[0] + 70, popup.buttonY[0] + 25);
		app.frames(8);
		assertNull(app.host.storageHelper.dialogHolder.head);
		assertFalse(GameController.touchState.tapped);
		// the game gets taps again
		tap(200, 100);
		assertTrue(GameController.touchState.tapped);
	}

	@Test
	public void earlyPressIsIgnoredAndButtonRunsItsActionWithClickSound() {
		app.host.storageHelper.prepareDialog(new PopupItem("title", null, "ok", null, null) {
			@Override
			public void onFirstButton() {
				pressed++;
			}
		});
		app.frames(2);
		PopupItem popup = front();
		float bx = popup.buttonX[0] + 70, by = popup.buttonY[0] + 25;
		tap(bx, by);
		// Two frames after the dialog was prepared is too early, so the press is dropped. After
		// six more frames the same tap runs the action once.
		assertEquals(0, pressed);
		app.frames(6);
		tap(bx, by);
		assertEquals(1, pressed);
		SoundPool pool = ReflectionHelpers.getField(app.host.soundManager, "soundPool");
		int click = app.activity.getResources().getIdentifier("click", "raw", app.activity.getPackageName());
		// The click sound is looked up by its raw resource name and checked on the SoundPool
		// behind soundManager.
		assertTrue(shadowOf(pool).wasResourcePlayed(click));
		app.frames(8);
		assertNull(app.host.storageHelper.dialogHolder.head);
	}

	DismissiblePopup[] dialogWithItems(String title, String... texts) {
		PopupItem popup = new PopupItem(title, null, "ok", null, null) {};
		DismissiblePopup[] items = new DismissiblePopup[texts.length];
		for (int i = 0; i < texts.length; i++) {
			items[i] = new DismissiblePopup() {};
			// linkUrl holds the item's text. Each item is linked into the dialog's layout before
			// the dialog is prepared.
			items[i].linkUrl = texts[i];
			GameController.insertNode(items[i], popup.layout);
		}
		app.host.storageHelper.prepareDialog(popup);
		app.frames(8);
		return items;
	}

	@Test
	public void itemRowsSitOnTheLinesTheyAreDrawnOnBelowTheTitle() {
		// untitled: the lowest spot that hits an item is on the third line, item c
		DismissiblePopup[] plain = dialogWithItems(null, "a", "b", "c");
		float x = GameController.gameWidth / 2, y = front().buttonY[0];
		// Walks up one game unit per tap from the button's top, at most 200 taps. y keeps the
		// first spot that hit and is reused below for the titled dialog.
		for (int i = 0; i < 200 && !plain[2].dismissed; i++) {
			tap(x, --y);
		}
		assertTrue(plain[2].dismissed);
		assertFalse(plain[1].dismissed);
		tap(front().buttonX[0] + 70, front().buttonY[0] + 25);
		app.frames(8);
		assertNull(app.host.storageHelper.dialogHolder.head);
		// titled: the title takes the first line, so item b is on the third
		DismissiblePopup[] titled = dialogWithItems("title", "a", "b");
		tap(x, y);
		assertTrue(titled[1].dismissed);
		assertFalse(titled[0].dismissed);
	}

	@Test
	public void lockedGameSkipsTheDialog() {
		app.host.storageHelper.showError("error", "message");
		app.frames(8);
		// The lock is set after the dialog is already up.
		app.host.engineBridge.locked = true;
		PopupItem popup = front();
		int frame = popup.pressedIndex;
		tap(popup.buttonX[0] + 70, popup.buttonY[0] + 25);
		assertTrue(GameController.touchState.tapped);
		// The dialog is bypassed: pressedIndex stays the same and the dialog stays open.
		assertEquals(frame, popup.pressedIndex);
		assertNotNull(app.host.storageHelper.dialogHolder.head);
	}

	@Test
	public void pointersBeyondTheLimitAreIgnored() {
		app.touch(MotionEvent.ACTION_DOWN, 15, 15);
		// 15 px divided by 1.5 gives 10 game units.
		assertEquals(10f, GameController.touchState.downX, 0f);
		send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2);
		// The second pointer at 165 px maps to game 110, and downX follows it.
		assertEquals(110f, GameController.touchState.downX, 0f);
		send(MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 3);
		// A third pointer going down leaves downX at 110.
		assertEquals(110f, GameController.touchState.downX, 0f);
	}

	/** pointer k at (150 k + 15, 150 k + 15) px, i.e. game (100 k + 10, 100 k + 10) */
	void send(int action, int count) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int k = 0; k < count; k++) {
			props[k] = new MotionEvent.PointerProperties();
			props[k].id = k;
			coords[k] = new MotionEvent.PointerCoords();
			// Pointer k's id equals its index, and both coordinates are 150 k + 15 px.
			coords[k].x = coords[k].y = 150 * k + 15;
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
		app.host.glView.dispatchTouchEvent(event);
		app.frames(1);
	}
}
