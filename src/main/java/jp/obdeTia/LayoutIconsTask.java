/*
 * Runnable that defers one call to the controller's animateIcons with the stored boxes, limit and
 * id, so the call can be posted and run later.
 */
package jp.obdeTia;

class LayoutIconsTask implements Runnable {
	final AdController adController;
	private final float[][] imgBox;
	private final int max;
	private final int tempId;
	LayoutIconsTask(AdController adController, float[][] imgBox, int max, int tempId) {
		this.adController = adController;
		this.imgBox = imgBox;
		this.max = max;
		this.tempId = tempId;
	}
	@Override
	public void run() {
		adController.animateIcons(this.imgBox, max, tempId);
	}
}
