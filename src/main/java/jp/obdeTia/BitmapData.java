/*
 * Holds a bitmap with its unpadded size and source name.
 */
package jp.obdeTia;

import android.graphics.Bitmap;

public class BitmapData {
	Size size;
	Bitmap bitmap;
	String name;
}
