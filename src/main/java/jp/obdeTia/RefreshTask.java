/*
 * Runnable that reloads the score list and refreshes banners, then shows the list only when mode
 * is 1.
 */
package jp.obdeTia;

class RefreshTask implements Runnable {
	final ScoreListScene game;
	private final int mode;
	
	RefreshTask(ScoreListScene game, int mode) {
		this.game = game;
		this.mode = mode;
	}
	
	public void run() {
		game.reloadList();
		game.adsManager.refreshBanners();
		if(mode==1) game.showList();
	}
}
