package jp.obdeTia;

import android.view.MotionEvent;
import android.view.View;

/**
 * Overlay view placed over an ad icon that sends a tracking event when touched.
 */
class AdTouchView extends View {
	private GameController g;
	private String category;
	private String action;
	private String label;
	public AdTouchView(GameController g, String category, String action, String label) {
		super(g.activity);
		this.g = g;
		this.category = category;
		this.action = action;
		this.label = label;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		GameController.sendEvent(g.activity, "UA-00000000-0", category, action, label);
		Logger.logAll("touchView touch", category, action, label);
		// Returning false leaves the touch unconsumed, so later events of the same gesture skip
		// this view and one event is sent per touch.
		return false;
	}
}
