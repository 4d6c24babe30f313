package jp.obdeTia;

/*-
retry
 */
class RetryCountdownTask implements Runnable {
	final DataFetchCallback callback;
	RetryCountdownTask(DataFetchCallback callback) {
		this.callback = callback;
	}
	@Override
	public void run() {
		if (callback.owner.adController.context._isActive) {
			// Counts _showMode down once per run, and polls the ad settings again only while it stays
			// non-negative.
			callback.owner.adController._showMode--;
			if (callback.owner.adController._showMode >= 0) {
				callback.owner.adController.scheduleCutin(callback.owner.adController.settings.statusText);
			}
		}
	}
}
