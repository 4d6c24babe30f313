/*
 * Converts dp to pixels and reads the screen size and the origin of the visible area. The last two
 * cast the context to Activity, so any other context fails with ClassCastException.
 */
package com.socdm.adgeneration.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;

public class DisplayUtils {

    /**
     * コンテキストからdpをpixelに変換する
     */
    public static int dpToPx(Resources resources, final int dp) {
        // The float result is truncated: at 1.5 px per dp, 3 dp gives 4.5, which is returned as 4.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                resources.getDisplayMetrics()
        );
    }

    /**
     * 未設定を表す値(-1)を返す
     *
     * @return int
     */
    public static int getUnset() {
        return -1;
    }

    /**
     * 画面サイズを取得する
     */
    @SuppressLint("NewApi")
    public static Point getScreenSize(Context context) {
		Point size = new Point();
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();

		// Before API 13, Display.getSize is unavailable, so the older width and height getters are
		// used.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			size.x = display.getWidth();
			size.y = display.getHeight();
		} else {
			display.getSize(size);
		}
        return size;
    }

    /**
     * アクティブ部分左上の座標を取得する
     * Activityの一番親のViewから、表示されている領域の座標を取得する。(getWindowVisibleDisplayFrame()使う)
     */
    public static Point getVisibleOrigin(Context context) {
        Point origin = new Point();
        Rect visibleFrame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        // Only the top-left corner of the visible frame is kept; its width and height are dropped.
        origin.set(visibleFrame.left,visibleFrame.top);
        return origin;
    }
}
