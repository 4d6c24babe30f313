package jp.obdeTia;

/*-
retry
 */
class RetryCountdownTask implements Runnable {
	final DataFetchCallback h;
	RetryCountdownTask(DataFetchCallback h) {
		this.h = h;
	}
	@Override
	public void run() {
		if (h.owner.g.context._isActive) {
			// Counts _showMode down once per run, and polls the ad settings again only while it stays
			// non-negative.
			h.owner.g._showMode--;
			if (h.owner.g._showMode >= 0) {
				h.owner.g.scheduleCutin(h.owner.g.settings.statusText);
			}
		}
	}
}
