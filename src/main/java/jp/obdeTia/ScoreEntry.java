/*
 * Mutable record that pairs a score value with a name and a rank.
 */
package jp.obdeTia;

class ScoreEntry {
	public long value;
	public String name;
	public int rank;
	
	ScoreEntry(long value, String name, int rank) {
		this.value = value;
		this.name = name;
		this.rank = rank;
	}
}
