/*
 * One progress poll, posted to the ad's handler. It reads duration and position from the
 * container's video view, then fires due offset callbacks, updates start and quartile tracking,
 * and calls the subclass's onProgress, in that order.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

class ProgressPollRunnable implements Runnable {
	
	final ProgressTimerTask task;
	
	ProgressPollRunnable(ProgressTimerTask timerTask) {
		this.task = timerTask;
	}

	@Override
	public void run() {
		VideoAdView container = task.owner.containerRef.get();
		int duration = container.videoView.getDuration();
		int currentPosition = container.videoView
				.getCurrentPosition();
		task.owner.fireProgressCallbacks(duration, currentPosition);
		task.owner.updateProgress(duration, currentPosition);
		task.owner.onProgress(duration, currentPosition);
	}

}
