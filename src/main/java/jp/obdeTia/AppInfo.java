package jp.obdeTia;

import android.content.Context;

import java.util.HashMap;

/**
 * The game's side of the engine (GameController.engineBridge). The engine sets the flags and
 * calls the hooks below; every hook does nothing until the game overrides it.
 */
public abstract class AppInfo {
	/**
	 * One of the optional loaders run on each surface creation, before initState.
	 */
	public interface Loader {
		void load(Context context);
	}

	public GameController host;
	public CommonHelper storageHelper;
	public GameState config;
	public ScoreListScene scoreList;

	public String packageName = "";
	public boolean lineInstalled = false;
	/**
	 * While set, touches skip dialogs and the score list, dialogs are neither drawn nor advanced,
	 * and BACK only sets backPressedWhileLocked.
	 */
	public boolean locked = false;
	public boolean backPressedWhileLocked = false;
	public boolean overlayShown = false;
	public boolean backPressedOnOverlay = false;
	/**
	 * Each frame calls reload() and draws dialogs only until reload() clears it.
	 */
	public boolean needsReload = false;
	public boolean hasOverlay = false;

	public Loader textureLoader, soundLoader, musicLoader, fontLoader, effectLoader, shaderLoader;

	/**
	 * Dialog sprite sheet; null leaves the dialog frames invisible.
	 */
	public Texture texture;
	/**
	 * SoundManager tag played on a dialog button or row press.
	 */
	public int clickSound;

	public static int abs(int value) {
		return value < 0 ? -value : value;
	}

	public void attach(GameController host) {
		this.host = host;
		storageHelper = host.storageHelper;
		config = host.config;
		scoreList = host.scoreList;
	}

	/**
	 * Loads the named sheet into slots.textures[index] in the background: the image is decoded on
	 * a worker thread and uploaded on the GL thread, and loadStates[index] goes 1 then 2.
	 */
	public void loadTexture(TextureSlots slots, int index, String name) {
		slots.loadStates[index] = 1;
		new Thread(new TextureLoadRunnable(this, slots, index, name)).start();
	}

	public void onTouchDown(int pointer, int x, int y) {}
	public void onTouchMove(int pointer, int x, int y) {}
	public void onTouchUp(int pointer, int x, int y) {}
	public void notifyTouchDown() {}

	public void onDestroy() {}
	public void onAppStart() {}
	public void onAppStop() {}
	public void prepareExit() {}

	public void startFrame() {}
	public void prepareFrame() {}
	public void finishFrame() {}
	public void reload() {
		needsReload = false;
	}
	public void initState() {}

	public void applyProgress(float progress) {}
	public void applyValues(HashMap values) {}
	public void onInterstitialClosed() {}
	public void onMovieStarted(String network, boolean started) {}
	public void onMovieFinished(String network) {}
	public void onPurchaseCompleted(String productKey, int index) {}
	public boolean registerShare(String kind, int n) {
		return false;
	}
}
