/*
 * Holds an integer width and height, in pixels or logical units.
 */
package jp.obdeTia;

public class Size {
	public int width, height;
	Size(int w, int h) {
		width = w; height = h;
	}
}
