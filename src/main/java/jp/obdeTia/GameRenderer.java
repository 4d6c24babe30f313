/*
 * Drives each GL frame: paces frames to the configured rate, reloads engine state when asked and
 * feeds queued touch batches to the controller. It then draws the overlay or the full scene with
 * black borders, or a white screen while inactive. attach must run before the surface callbacks,
 * since they all use app and engineBridge. onSurfaceCreated reloads every present resource loader
 * for the new GL context and sets frameInterval, which onDrawFrame waits on.
 */
package jp.obdeTia;

import android.opengl.GLSurfaceView;

import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GameRenderer implements GLSurfaceView.Renderer {

	/**
	 * Start time of the previous frame's drawing, in System.nanoTime units.
	 */
	private long lastFrameTime = 0;
	private AppInfo state;
	private GameController app;
	private long remaining;
	private long frameDelta;
	private long now;
	private AdController adsManager;
	/**
	 * Nanoseconds per frame; it stays 0, so frames are not paced, until onSurfaceCreated sets it.
	 */
	private long frameInterval;
	private ScoreListScene scene;

	/**
	 * Caches the controller's engine state, ad manager and score scene, so those objects must
	 * exist before this call.
	 */
	public void attach(GameController app) {
		this.app = app;
		state = this.app.engineBridge;
		adsManager = this.app.adsManager;
		scene = this.app.scoreList;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// wait until a full frame interval has passed since the last frame
		while (true) {
			try {
				// Spins in 50 ns sleeps and ignores interrupts. Example: frameInterval 16,666,666
				// with 10 ms elapsed leaves about 6.7 ms of waiting.
				TimeUnit.NANOSECONDS.sleep(50L);
			} catch (InterruptedException ignore) {
			}

			now = System.nanoTime();
			frameDelta = now - lastFrameTime;
			remaining = frameInterval - frameDelta;
			if (remaining > 0) {
				continue;
			}
			break;
		}
		// Stamped after the wait, so the next frame is timed from when this one starts drawing.
		lastFrameTime = System.nanoTime();
		app.screenLayout.update();
		if (adsManager != null) {
			adsManager.showAdsView();
		}
		// After a reload the dialog scene is updated; if the state still wants a reload, the frame
		// ends without drawing.
		if (state.needsReload) {
			state.reload();
			app.dialogScene.update();
			if (state.needsReload) {
				return;
			}
		}
		if (app._isActive) {
			// Batches are handled and cleared while holding the list's lock, so each queued batch
			// is handled once.
			synchronized (GameController.pendingTouches) {
				for (Object batch : GameController.pendingTouches) {
					app.handleTouchBatch((TouchBatch) batch);
				}
				GameController.pendingTouches.clear();
			}
			state.startFrame();
			if (state.hasOverlay) {
				scene.drawOverlay();
			} else {
				scene.beginScene();
				state.prepareFrame();
				scene.endScene();
				app.dialogScene.update();
				state.finishFrame();
				// black borders around the visible area
				app.screenLayout.setColor(0.0f, 0.0f, 0.0f, 255f);
				app.screenLayout.drawFilledRect(-100 - GameController.marginX, -100 - GameController.marginY,
						GameController.viewportWidth + 200, 100.0f);
				app.screenLayout.drawFilledRect(GameController.gameWidth + GameController.marginX,
						-100 - GameController.marginY, 100.0f, GameController.viewportHeight + 200);
				app.screenLayout.drawFilledRect(-100 - GameController.marginX,
						GameController.gameHeight + GameController.marginY,
						GameController.viewportWidth + 200, 100.0f);
				app.screenLayout.drawFilledRect(-100 - GameController.marginX,
						-100 - GameController.marginY, 100.0f, GameController.viewportHeight + 200);
			}
			// Resets the shared touch flag once per active frame.
			GameController.touchState.consumed = false;
		} else {
			// Inactive frames fill the whole viewport plus margins with white.
			app.screenLayout.setColor(255.0f, 255.0f, 255.0f, 255.0f);
			app.screenLayout.drawFilledRect(-100 - GameController.marginX, -100 - GameController.marginY,
					GameController.viewportWidth + 200, GameController.viewportHeight + 200);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Logger.log(" onSurfaceChanged ", width, height);
		
		GameController.surfaceWidth = width;
		GameController.surfaceHeight = height;
		app.screenLayout.onSurfaceChanged(gl);
		// Sound restarts only while the game is active.
		if (app.soundManager != null && app._isActive) {
			app.soundManager.onStart();
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Logger.trace(" onSurfaceCreated ");
		// Each new surface caches the GL11 interface and increments surfaceId, and every present
		// loader loads again into the new context.
		GameController.glInterface = (GL11) gl;
		app.screenLayout.surfaceId++;
		android.support.v4.app.FragmentActivity activity = app.activity;
		if (state.textureLoader != null) {
			state.textureLoader.load(activity);
		}
		if (state.soundLoader != null) {
			state.soundLoader.load(activity);
		}
		if (state.musicLoader != null) {
			state.musicLoader.load(activity);
		}
		if (state.fontLoader != null) {
			state.fontLoader.load(activity);
		}
		if (state.effectLoader != null) {
			state.effectLoader.load(activity);
		}
		if (state.shaderLoader != null) {
			state.shaderLoader.load(activity);
		}
		state.initState();
		if(app.screenLayout.textures != null) {
			app.screenLayout.uploadTextures();
		}
		// scoreList.init runs at most once, and only when one of the first boardCount slots is
		// filled.
		for (int index = 0; index < app.config.boardCount && app.scoreList.slots != null; index++) {
			if (app.scoreList.slots[index] != null) {
				app.scoreList.init();
				break;
			}
		}

		// Example: 60 fps gives floor(1e9 / 60) = 16,666,666 ns; framesPerSecond must be positive.
		frameInterval = (long) Math.floor(TimeUnit.SECONDS.toNanos(1L) / (double) app.config.framesPerSecond);
	}
}
