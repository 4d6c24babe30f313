/*
 * Runs Runnables on the main looper or on one of two background HandlerThreads, one general and
 * one for downloads. Each thread starts on first use. The handlers are shared static state, and
 * cancelTask removes a Runnable from every handler created so far.
 */
package jp.co.cyberagent.adtechstudio.common.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadUtil {

	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	private static HandlerThread thread = new HandlerThread("ThreadUtil");
	private static Handler threadHandler;
	private static HandlerThread downloadThread = new HandlerThread(
			"ThreadUtilDL");
	private static Handler downloadHandler;

	public static void postToMain(Runnable r) {
		mainHandler.post(r);
	}

	public static void postToThread(Runnable r) {
		// The thread is started before getLooper is called, because getLooper waits for a started
		// thread's looper. The Handler is built once and then reused.
		if (!thread.isAlive()) {
			thread.start();
		}

		if (threadHandler == null) {
			threadHandler = new Handler(thread.getLooper());
		}

		threadHandler.post(r);
	}

	public static void postToDownload(Runnable r) {
		if (!downloadThread.isAlive()) {
			downloadThread.start();
		}

		if (downloadHandler == null) {
			downloadHandler = new Handler(downloadThread.getLooper());
		}

		downloadHandler.post(r);
	}

	public static void cancelTask(Runnable r) {
		mainHandler.removeCallbacks(r);
		if (threadHandler != null) {
			threadHandler.removeCallbacks(r);
		}
		if (downloadHandler != null) {
			downloadHandler.removeCallbacks(r);
		}
	}
}
