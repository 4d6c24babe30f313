package jp.obdeTia;

import android.os.Handler;

import jp.obdeTia.util.PostTask;

/**
 * Fetches the server's ad settings ("key~value~..." for AdController.loadAdSettings). Posted to
 * the UI thread by AdController.scheduleCutin; DataFetchCallback handles the answer. While the
 * settings stay requested (AdController.wallRequested), PeriodicRefreshTask rotates the banners.
 */
class AdPoller implements Runnable {
	static final String AD_SETTINGS_URL = "http://ap.studio-home.example/php/adValueSet.php";
	static final long REFRESH_INTERVAL = 60000L;

	final AdController adController;
	private final String appName;
	private Handler handler;

	AdPoller(AdController adController, String appName) {
		this.adController = adController;
		this.appName = appName;
	}

	@Override
	public void run() {
		adController.isLoading = true;
		PostTask request = new PostTask(adController.context.activity, AD_SETTINGS_URL, new DataFetchCallback(this), false);
		request.addParameter("appName", appName);
		request.addParameter("UUID", adController.context.deviceUuid);
		request.execute(new Void[0]);
		handler = new Handler();
		handler.postDelayed(refresher, REFRESH_INTERVAL);
	}

	// Repeats PeriodicRefreshTask until the settings are no longer requested (a failed fetch).
	private final Runnable refresher = new Runnable() {
		@Override
		public void run() {
			new PeriodicRefreshTask(AdPoller.this).run();
			if (adController.wallRequested) {
				handler.postDelayed(this, REFRESH_INTERVAL);
			}
		}
	};
}
