/*
 * Runnable that hides the HUD overlay when run, for posting to another thread.
 */
package jp.obdeTia;

class HideOverlayTask implements Runnable {
	final CommonHelper owner;

	HideOverlayTask(CommonHelper helper) {
		owner = helper;
	}

	@Override
	public void run() {
		owner.controller.hudOverlay.hide();
	}
}
