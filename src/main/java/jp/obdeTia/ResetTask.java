/*
 * Runnable that shows the score list, then resets pendingAction to 0.
 */
package jp.obdeTia;

class ResetTask implements Runnable {
	final ScoreListScene game;

	ResetTask(ScoreListScene game) {
		this.game = game;
	}
	
	public void run() {
		game.showList();
		game.pendingAction = 0;
	}
}
