/*
 * Runnable, posted by CommonHelper.showToast, that shows one toast with the given text, duration,
 * gravity and offsets.
 */
package jp.obdeTia;

import android.widget.Toast;

class ShowToastTask implements Runnable {
	final CommonHelper owner;
	private final String message;
	private final int duration;
	private final int gravity;
	private final int xPosition;
	private final int yPosition;

	ShowToastTask(CommonHelper owner,String message,int duration,int gravity,int xPosition,int yPosition){
		this.owner = owner;
		this.message = message;
		this.duration = duration;
		this.gravity = gravity;
		this.xPosition = xPosition;
		this.yPosition = yPosition;
	}

	@Override
	public void run() {
		// Cancels the previous toast first and keeps the new one in owner.toast, so a quick run of
		// toasts shows only the newest.
		if(owner.toast != null){
			owner.toast.cancel();	
		}
		owner.toast = Toast.makeText(owner.controller.activity.getApplicationContext(),message,duration);
		owner.toast.setGravity(gravity, xPosition, yPosition);
		owner.toast.show();	
	}	
}
