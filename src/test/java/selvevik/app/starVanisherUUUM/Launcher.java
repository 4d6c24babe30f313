package selvevik.app.starVanisherUUUM;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import jp.obdeTia.TestApp;

/**
 * The app's start under Robolectric (README): AppActivity is created, started and resumed,
 * GameRenderer draws 90 frames (3 s) on the GL stand-in, and the window's views are saved to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void run() throws Exception {
		TestApp app = TestApp.start();
		app.frames(90);
		View root = app.activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		new File("target").mkdirs();
		FileOutputStream out = new FileOutputStream("target/start.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("started " + app.host.engineBridge.getClass().getName() + ": " + app.gl.calls.size()
				+ " GL calls, window saved to target/start.png");
	}
}
