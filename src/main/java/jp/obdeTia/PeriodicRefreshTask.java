package jp.obdeTia;

class PeriodicRefreshTask implements Runnable {
	final AdPoller h;
	PeriodicRefreshTask(AdPoller h) {
		this.h = h;
	}
	@Override
	public void run() {
		// Banners are refreshed only while wallRequested is set; otherwise each run does nothing.
		if (h.g.wallRequested) {
			h.g.refreshBanners();
		}
	}
}
