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
		if (h.h.g.g.isActive) {
			// Counts showMode down once per run, and shows the status only while it stays
			// non-negative.
			h.h.g.showMode--;
			if (h.h.g.showMode >= 0) {
				h.h.g.showStatus(h.h.g.settings.statusText);
			}
		}
	}
}
