/*
 * Starts the app under Robolectric and checks that the engine bridge is the game activity with the
 * app's package name, that the unpacked font became the screen layout's typeface, and that each of
 * two frames binds the second sheet's texture and then sets the full-area vertex quad.
 * waitForSheets must run before the recorded calls are cleared, so the counted frames come after
 * the upload.
 */
package selvevik.app.starVanisherUUUM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.obdeTia.TestApp;
import jp.obdeTia.Texture;

@RunWith(RobolectricTestRunner.class)
public class EngineStartTest {
	/** Frames until GameActivity's two sheets are uploaded (the upload runs on the GL view's thread). */
	static void waitForSheets(TestApp app) throws InterruptedException {
		GameActivity game = (GameActivity) app.host.engineBridge;
		// Polls at most 1000 times, sleeping 10 ms and running one frame each time, so it waits
		// about 10 s before the assertion below fails.
		for (int i = 0; i < 1000 && (game.sheets.textures[0] == null || game.sheets.textures[1] == null); i++) {
			Thread.sleep(10);
			app.frames(1);
		}
		assertNotNull(game.sheets.textures[1]);
	}

	@Test
	public void startDrawsTheBackgroundWithTheLoadedSheet() throws Exception {
		TestApp app = TestApp.start();
		assertTrue(app.host.engineBridge instanceof GameActivity);
		assertEquals("selvevik.app.starVanisherUUUM", app.host.engineBridge.packageName);
		// the game's font, unpacked from res/raw/font, is the in-GL text's typeface
		assertTrue(new File(app.activity.getFilesDir(), "DejaVuSans.ttf").isFile());
		assertNotSame(Typeface.DEFAULT, app.host.screenLayout.defaultTypeface);
		waitForSheets(app);
		// Clearing after the upload leaves only the next two frames' calls, so a correct draw
		// counts exactly 2.
		app.gl.calls.clear();
		app.frames(2);
		Texture background = ((GameActivity) app.host.engineBridge).sheets.textures[1];
		int id = ReflectionHelpers.getField(background, "textureId");
		List<String> calls = new ArrayList<String>(app.gl.calls);
		// bound, then the full 480 x 320 game area as a fan, each frame
		int drawn = 0;
		for (int i = 0; i + 1 < calls.size(); i++) {
			// 3553 is GL_TEXTURE_2D and 5126 is GL_FLOAT; the bind and the vertex pointer must be
			// adjacent entries in the recorded order.
			if (calls.get(i).equals("glBindTexture(3553," + id + ")")
					&& calls.get(i + 1).equals("glVertexPointer(2,5126,0,[0.0, 0.0, 0.0, 320.0, 480.0, 320.0, 480.0, 0.0])")) {
				drawn++;
			}
		}
		assertEquals(2, drawn);
	}
}
