/*
 * Checks how AppActivity handles BACK and MENU, the exit dialog's buttons, and pause and resume,
 * each test on a freshly started TestApp. back sends a BACK key down straight to the activity and
 * renders one frame, returning whether the key was consumed. exitDialog builds on it: it opens the
 * dialog and asserts that the game is inactive and sound paused while it shows, so the button
 * tests start from that state.
 */
package jp.obdeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BACK sent to AppActivity, the exit dialog's buttons, and pause/resume. */
@RunWith(RobolectricTestRunner.class)
public class EngineLifecycleTest {
	TestApp app;

	@Before
	public void setUp() {
		app = TestApp.start();
	}

	boolean back() {
		boolean taken = app.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// One frame after the key lets work that the key leaves for the next frame run before the
		// caller checks state.
		app.frames(1);
		return taken;
	}

	AlertDialog exitDialog() {
		// no end ad in front of the dialog
		app.host.config.noEndAd = true;
		assertTrue(back());
		assertFalse(app.host._isActive);
		assertTrue(app.host.soundManager.paused);
		AlertDialog dialog = (AlertDialog) app.host.exitDialog.getDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Do you want to close this game?", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void lockAndOverlayTakeBackBeforeTheDialog() {
		// A locked game takes BACK first. With the lock off, a shown overlay takes it next.
		// Neither case opens the dialog or stops the game.
		app.host.engineBridge.locked = true;
		assertTrue(back());
		assertTrue(app.host.engineBridge.backPressedWhileLocked);
		app.host.engineBridge.locked = false;
		app.host.engineBridge.overlayShown = true;
		assertTrue(back());
		assertTrue(app.host.engineBridge.backPressedOnOverlay);
		assertNull(app.host.exitDialog);
		assertTrue(app.host._isActive);
		// MENU is not consumed and returns false.
		assertFalse(app.activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
	}

	@Test
	public void yesFinishesTheActivity() {
		// Yes finishes the activity and clears the host's exitDialog reference.
		exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.frames(1);
		assertTrue(app.activity.isFinishing());
		assertNull(app.host.exitDialog);
	}

	@Test
	public void noResumesTheGameAndSound() {
		// The neutral button acts as no here: the game becomes active again and sound resumes.
		exitDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		app.frames(1);
		assertFalse(app.activity.isFinishing());
		assertTrue(app.host._isActive);
		assertFalse(app.host.soundManager.paused);
	}

	@Test
	public void pauseDrawsWhiteAndResumeKeepsTheGameGoing() {
		app.controller.pause();
		assertTrue(app.host.soundManager.paused);
		app.gl.calls.clear();
		app.frames(1);
		// white over the whole surface, margins included
		assertTrue(app.gl.calls.contains("glVertexPointer(2,5126,0,[-100.0, -100.0, -100.0, 420.0, 580.0, -100.0, 580.0, 420.0])"));
		// No 4-vertex triangle fan, the usual quad draw, happens while paused.
		assertFalse(app.gl.calls.contains("glDrawArrays(6,0,4)"));
		// Resume alone is not enough: the window must also regain focus before the game is active
		// again.
		app.controller.resume().windowFocusChanged(true);
		assertTrue(app.host._isActive);
		assertFalse(app.host.soundManager.paused);
		app.host.storageHelper.showError("error", "message");
		app.frames(8);
		assertNotNull(app.host.storageHelper.dialogHolder.head);
		// Eight frames after showError a dialog sits at head, and triangle fan draws are back.
		assertTrue(app.gl.calls.contains("glDrawArrays(6,0,4)"));
	}
}
