/*
 * Score list row: special rows carry a rowType, and entry rows keep -1. The adapter fills in top
 * and height.
 */
package jp.obdeTia;

class ScoreRow {
	int top;
	int height;
	int rowType = -1;
	ScoreEntry entry;
	final ScoreListScene game;
	
	ScoreRow(ScoreListScene game, int rowType) {
		this.game = game;
		this.rowType = rowType;
	}
	
	ScoreRow(ScoreListScene game, ScoreEntry entry) {
		this.game = game;
		this.entry = entry;
	}
}
