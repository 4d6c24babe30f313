package jp.obdeTia;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The score list (ranking) scene: one ListView per board over the GL view, rows built by
 * ScoreRowAdapter from scoreRows. The rows hold the scores the app keeps itself (scores[board],
 * set through ScoreTracker.verifyStoredScore) as the player's entry; no ranking server is named.
 */
public class ScoreListScene {
	final GameState config;
	GameController main;
	TextRenderer screenLayout;
	AdController adsManager;

	/** Press taken by the list; GameController clears it when the last finger lifts. */
	boolean touchHeld = false;
	/** The ListView of each board while the list is up, else null. */
	public ListView[] slots;
	/** Latest score per board. */
	public int[] scores;
	/** The player's rank per board. */
	public int[] playerRanks;
	/** [board][position]; position 0 is the header row. */
	ScoreRow[][] scoreRows;
	/** 1 asks the GL thread to show the list, 2 while ResetTask is on its way, 0 none. */
	public int pendingAction = 0;
	/** Shared view placed into the ad rows. */
	View adView;
	int adRowCount;
	int[] adRowKeys;
	/** Text sizes in game units: [0][0] header; [1] name, score, unit, rank. */
	final int[][] textSizes = { { 16 }, { 12, 16, 10, 14 } };
	private LinearLayout listLayout;
	private volatile boolean shown = false;

	public ScoreListScene(GameState config) {
		this.config = config;
		slots = new ListView[config.boardCount];
		scores = new int[config.boardCount];
		playerRanks = new int[config.boardCount];
		scoreRows = new ScoreRow[config.boardCount][];
		adRowCount = config.boardCount;
		adRowKeys = new int[adRowCount];
		for (int i = 0; i < adRowCount; i++) adRowKeys[i] = 100 + i;
	}

	public void bind(GameController main) {
		this.main = main;
		screenLayout = main.screenLayout;
		adsManager = main.adsManager;
	}

	/** While the list is up, a press on the GL view is taken here and does not reach the game. */
	public void onTouch(TouchBatch batch) {
		int action = batch.action & MotionEvent.ACTION_MASK;
		if (shown && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)) {
			touchHeld = true;
		}
	}

	/** After a new surface, while the list is up: reload it and put it back over the GL view. */
	public void init() {
		main.activity.runOnUiThread(new RefreshTask(this, 1));
	}

	/** GL thread, before the game draws: a show request of the game (pendingAction 1) goes to the UI thread. */
	public void beginScene() {
		if (pendingAction == 1) {
			pendingAction = 2;
			main.activity.runOnUiThread(new ResetTask(this));
		}
	}

	/** GL thread, after the game drew: dims the game behind the list. */
	public void endScene() {
		if (shown) {
			screenLayout.setColor(0.0f, 0.0f, 0.0f, 120f);
			screenLayout.drawFilledRect(-GameController.marginX, -GameController.marginY,
					GameController.viewportWidth, GameController.viewportHeight);
		}
	}

	/** Drawn instead of the game while engineBridge.hasOverlay: a plain backdrop for the list. */
	public void drawOverlay() {
		beginScene();
		screenLayout.setColor(0.0f, 0.0f, 0.0f, 255f);
		screenLayout.drawFilledRect(-GameController.marginX, -GameController.marginY,
				GameController.viewportWidth, GameController.viewportHeight);
	}

	/** Worker threads: reload the rows and the ads on the UI thread. */
	public void refresh() {
		main.activity.runOnUiThread(new RefreshTask(this, 0));
	}

	/** UI thread: header, one ad row and the player's row per board. */
	public void reloadList() {
		for (int b = 0; b < config.boardCount; b++) {
			playerRanks[b] = 1;
			scoreRows[b] = new ScoreRow[] { new ScoreRow(this, 0), new ScoreRow(this, adRowKeys[b]),
					new ScoreRow(this, new ScoreEntry(scores[b], main.playerName, playerRanks[b])) };
			if (slots[b] != null) ((ScoreRowAdapter) slots[b].getAdapter()).notifyDataSetChanged();
		}
	}

	/** UI thread: puts one list per board over the GL view; the game's BACK then sets backPressedOnOverlay. */
	public void showList() {
		removeViews();
		if (adView == null) {
			adView = new View(main.activity);
			adView.setBackgroundColor(Color.rgb(40, 40, 90));
			adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (50 * main.density)));
		}
		if (!config.useAdFrame) {
			for (int i = 0; i < adRowCount; i++) adsManager.addBanner(adRowKeys[i], 0, 0, true);
		}
		reloadList();
		listLayout = new LinearLayout(main.activity);
		for (int b = 0; b < config.boardCount; b++) {
			LinearLayout header = new LinearLayout(main.activity);
			TextView title = new TextView(main.activity);
			title.setText(GameController.isJapanese ? "ランキング" : "Ranking");
			title.setTextColor(Color.WHITE);
			title.setTypeface(screenLayout.defaultTypeface);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes[0][0] * screenLayout.screenScale);
			header.addView(title);
			ListView list = new ListView(main.activity);
			list.setAdapter(new ScoreRowAdapter(this, b, header, main.activity, textSizes));
			listLayout.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			slots[b] = list;
		}
		main.rootLayout.addView(listLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		shown = true;
		main.engineBridge.overlayShown = true;
		adsManager.countRankCutin();
	}

	/** UI thread: the game's call that closes the list. */
	public void hideList() {
		removeViews();
		shown = false;
		main.engineBridge.overlayShown = false;
	}

	private void removeViews() {
		if (listLayout != null) {
			main.rootLayout.removeView(listLayout);
			listLayout = null;
		}
		for (int b = 0; b < slots.length; b++) slots[b] = null;
		if (adView != null && adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
		if (!config.useAdFrame) {
			for (int i = 0; i < adRowCount; i++) adsManager.destroyBanner(adRowKeys[i]);
		}
	}
}
