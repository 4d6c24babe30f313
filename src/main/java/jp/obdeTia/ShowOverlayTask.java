/*
 * Runnable that shows the HUD overlay when run, for posting to another thread.
 */
package jp.obdeTia;

class ShowOverlayTask implements Runnable {
	final CommonHelper owner;

	ShowOverlayTask(CommonHelper helper) {
		owner = helper;
	}

	@Override
	public void run() {
		owner.controller.hudOverlay.show();
	}
}
