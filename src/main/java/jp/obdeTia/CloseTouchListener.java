/*
 * Every touch event on the close label, not just a tap, queues a CloseRunnable on the UI thread,
 * and the event is consumed.
 */
package jp.obdeTia;

import android.view.MotionEvent;
import android.view.View;

class CloseTouchListener implements View.OnTouchListener {
	final TitleUpperAd owner;
	CloseTouchListener(TitleUpperAd ad) {
		owner = ad;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		owner.host.activity.runOnUiThread(new CloseRunnable(this ,v));
		return true;
	}
}
