package jp.obdeTia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import glstub.RecordingGL;
import selvevik.app.starVanisherUUUM.AppActivity;
import studio.StudioServer;

/**
 * Does the host's part under Robolectric: starts AppActivity and drives GameRenderer with the GL
 * stand-in, as a device's GLSurfaceView would. The app's plain-http traffic goes to a local
 * StudioServer (an empty answers folder unless a test set up its own proxy).
 */
public class TestApp {
	public ActivityController<AppActivity> controller;
	public AppActivity activity;
	public GameController host;
	public GameRenderer renderer;
	public RecordingGL gl;

	/** Starts a StudioServer answering from the folder, as this JVM's plain-http proxy. */
	public static StudioServer serve(File answers) throws IOException {
		StudioServer server = new StudioServer(answers);
		server.start();
		server.proxyThisJvm();
		return server;
	}

	/** Stops it and drops the proxy settings. */
	public static void stopServing(StudioServer server) {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public static TestApp start() {
		try {
			if (System.getProperty("http.proxyHost") == null) {
				serve(Files.createTempDirectory("answers").toFile());
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// the app's landscape screen: 480 x 320 game units at 1.5 px each
		RuntimeEnvironment.setQualifiers("w480dp-h320dp-land-hdpi");
		TestApp app = new TestApp();
		app.controller = Robolectric.buildActivity(AppActivity.class).create().start().resume().visible();
		app.activity = app.controller.get();
		app.host = ReflectionHelpers.getField(app.activity, "host");
		app.renderer = app.host.renderer;
		app.gl = new RecordingGL();
		app.renderer.onSurfaceCreated(app.gl, null);
		int w = app.host.glView.getWidth(), h = app.host.glView.getHeight();
		if (w == 0) {
			w = app.activity.getResources().getDisplayMetrics().widthPixels;
			h = app.activity.getResources().getDisplayMetrics().heightPixels;
		}
		app.renderer.onSurfaceChanged(app.gl, w, h);
		// GameActivity's two sheets load in the background
		for (int i = 0; i < 500 && (app.host.screenLayout.textures == null || app.host.screenLayout.textures.size() < 2); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		app.frames(1);
		return app;
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			renderer.onDrawFrame(gl);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public void touch(int action, float px, float py) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, px, py, 0);
		host.glView.dispatchTouchEvent(event);
		event.recycle();
		frames(1);
	}
}
