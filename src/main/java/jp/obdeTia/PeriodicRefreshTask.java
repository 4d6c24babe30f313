/*
 * On each run, refreshes the banners only while the poller's controller has wallRequested set.
 */
package jp.obdeTia;

class PeriodicRefreshTask implements Runnable {
	final AdPoller poller;
	PeriodicRefreshTask(AdPoller poller) {
		this.poller = poller;
	}
	@Override
	public void run() {
		if (poller.adController.wallRequested) {
			poller.adController.refreshBanners();
		}
	}
}
