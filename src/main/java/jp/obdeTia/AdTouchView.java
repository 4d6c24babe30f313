/*
 * Sends an analytics event with the stored category, action and label for every touch on this
 * view, then logs it. Returning false leaves the touch unconsumed, so views beneath can still
 * react to it.
 */
package jp.obdeTia;

import android.view.MotionEvent;
import android.view.View;

class AdTouchView extends View {
	private GameController controller;
	private String category;
	private String action;
	private String label;
	public AdTouchView(GameController controller, String category, String action, String label) {
		super(controller.activity);
		this.controller = controller;
		this.category = category;
		this.action = action;
		this.label = label;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		GameController.sendEvent(controller.activity, "UA-00000000-0", category, action, label);
		Logger.logAll("touchView touch", category, action, label);
		return false;
	}
}
