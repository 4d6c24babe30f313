/*
 * GL surface that hands each touch to the controller's queue and always reports the event as
 * handled.
 */
package jp.obdeTia;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

class TouchGLSurfaceView extends GLSurfaceView {
	final GameController controller;
	TouchGLSurfaceView(GameController controller, Context context) {
		super(context);
		this.controller = controller;
	}

  	@Override
	public boolean onTouchEvent(MotionEvent event) {
		controller.queueMotionEvent(event);
		return true;
	}
};
