/*
 * Exercises engine services on a running TestApp: CommonHelper's number and string files, texture
 * slot uploads and re-uploads after a new GL surface, and TextRenderer drawing and state reset. GL
 * work is checked through the call log of app.gl. id reads a Texture's private textureId by
 * reflection so tests can match it against logged glBindTexture calls, where 3553 is
 * GL_TEXTURE_2D.
 */
package jp.obdeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;

import glstub.RecordingGL;

/** Textures, 2D drawing and saved data, called on the running app. */
@RunWith(RobolectricTestRunner.class)
public class EngineServicesTest {
	TestApp app;

	@Before
	public void setUp() {
		app = TestApp.start();
	}

	static int id(Texture texture) {
		return ReflectionHelpers.getField(texture, "textureId");
	}

	@Test
	public void numberFilesRoundTripAndRejectTampering() throws Exception {
		CommonHelper store = app.host.storageHelper;
		// Covers positive, negative, large and zero values, each written over the same file.
		int[] values = {305, -42, 123456789, -987654321, 0};
		for (int v : values) {
			store.writeIntFile("score", v);
			assertEquals(v, store.readNumberFile("score").intValue());
		}
		store.writeStringFile("name", "ほし star");
		assertEquals("ほし star", store.readStringFile("name"));
		// A file that was never written reads as null, not 0.
		assertNull(store.readNumberFile("missing"));
		store.writeIntFile("score", 4821);
		RandomAccessFile file = new RandomAccessFile(new File(app.activity.getFilesDir() + "score"), "rw");
		file.seek(file.length() - 1);
		int last = file.read();
		file.seek(file.length() - 1);
		// Flips the lowest bit of the saved file's last byte. readNumberFile then returns null
		// instead of a wrong number.
		file.write(last ^ 1);
		file.close();
		assertNull(store.readNumberFile("score"));
	}

	@Test
	public void uploadKeepsOnlyRequestedSlotsOfLiveGroups() {
		TextureSlots slots = new TextureSlots(3);
		TextureLoadRunnable loader = new TextureLoadRunnable(app.host.engineBridge, slots, 0, "background");
		// Slot 0 is marked 1 (requested) and slot 1 is left at 0. After upload only the requested
		// slot reaches 2 and gets a texture.
		slots.loadStates[0] = 1;
		slots.loadStates[1] = 0;
		for (int i = 0; i < 2; i++) {
			BitmapData data = Texture.loadBitmap(app.host.screenLayout, app.activity, "background");
			new TextureUploadRunnable(loader, slots, i, data, "background").run();
		}
		assertEquals(2, slots.loadStates[0]);
		assertNotNull(slots.textures[0]);
		assertEquals(0, slots.loadStates[1]);
		assertNull(slots.textures[1]);
		// Once disposed, an upload leaves the slot at 1 and stores no texture.
		slots.disposed = true;
		slots.loadStates[2] = 1;
		new TextureUploadRunnable(loader, slots, 2, Texture.loadBitmap(app.host.screenLayout, app.activity, "background"), "background").run();
		assertEquals(1, slots.loadStates[2]);
		assertNull(slots.textures[2]);
	}

	@Test
	public void backgroundLoadEndsInItsSlotAndIsUploadedAgainOnANewSurface() throws Exception {
		TextureSlots slots = new TextureSlots(1);
		app.host.engineBridge.loadTexture(slots, 0, "dialog_sheet");
		// The load runs in the background, so this polls up to 1000 times at 10 ms, about 10 s,
		// for the slot to reach 2.
		for (int i = 0; i < 1000 && slots.loadStates[0] != 2; i++) {
			Thread.sleep(10);
		}
		assertEquals(2, slots.loadStates[0]);
		assertEquals(512, slots.textures[0].getWidth());
		assertTrue(app.gl.calls.contains("glBindTexture(3553," + id(slots.textures[0]) + ")"));
		// Creates the number texture so it can be checked for re-upload too.
		app.host.screenLayout.setNumber(1234);
		RecordingGL second = new RecordingGL();
		// Starting the second recorder's names at 100 lets the asserts tell re-uploaded textures,
		// whose ids must be above 100, from those made on the first surface.
		second.lastName = 100;
		app.renderer.onSurfaceCreated(second, null);
		app.renderer.onSurfaceChanged(second, 720, 480);
		assertTrue(id(slots.textures[0]) > 100);
		assertTrue(id(app.host.screenLayout.numberTexture) > 100);
		assertTrue(second.calls.contains("glBindTexture(3553," + id(slots.textures[0]) + ")"));
	}

	@Test
	public void textAndNumbersDrawThroughGl() {
		TextRenderer renderer = app.host.screenLayout;
		renderer.setNumber(20);
		app.gl.calls.clear();
		renderer.drawNumber(305, 10, 20);
		renderer.drawText("star", 10, 50, 0);
		String calls = app.gl.calls.toString();
		// split returns one more piece than there are matches, hence the -1.
		assertEquals(4, calls.split("glDrawArrays\\(6,0,4\\)").length - 1);
		assertTrue(calls.contains("glBindTexture(3553," + id(renderer.numberTexture) + ")"));
		assertTrue(calls.contains("glBindTexture(3553," + id(renderer.cachedTextures[0]) + ")"));
		// The drawn text is cached in slot 0 along with its texture.
		assertEquals("star", renderer.cachedTexts[0]);
	}

	@Test
	public void updateResetsTheDrawingState() {
		TextRenderer renderer = app.host.screenLayout;
		renderer.setRenderMode(1);
		renderer.setTextRenderMode(3);
		renderer.rotation = 1.0f;
		renderer.setScale(10, 10, 50, 50);
		renderer.setOffset(5, 5);
		renderer.textSize = 40;
		app.gl.calls.clear();
		renderer.update();
		// 65536 is 1.0 in 16.16 fixed point, so color resets to opaque white. 770 and 771 are
		// GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA.
		assertEquals("glColor4x(65536,65536,65536,65536)", app.gl.calls.get(0));
		assertEquals("glBlendFunc(770,771)", app.gl.calls.get(1));
		assertEquals(0, renderer.textRenderMode);
		assertEquals(20, renderer.textSize);
		// The last six calls reset scale, rotation and translation to identity, and the earlier
		// offset of (5, 5) is not applied again.
		String last = app.gl.calls.subList(app.gl.calls.size() - 6, app.gl.calls.size()).toString();
		assertTrue(last, last.contains("glScalef(1.0,1.0,1.0)") && last.contains("glRotatef(0.0,0.0,0.0,1.0)")
				&& last.contains("glTranslatef(0.0,0.0,0.0)"));
		assertFalse(last.contains("glTranslatef(5.0,5.0,0.0)"));
	}
}
