package jp.obdeTia;

class LayoutIconsTask implements Runnable {
	final AdController h;
	private final float[][] imgBox;
	private final int max;
	private final int tempId;
	LayoutIconsTask(AdController h, float[][] imgBox, int max, int tempId) {
		this.h = h;
		this.imgBox = imgBox;
		this.max = max;
		this.tempId = tempId;
	}
	@Override
	public void run() {
		// Runs animateIcons later with the arguments captured at construction.
		h.animateIcons(this.imgBox, max, tempId);
	}
}
