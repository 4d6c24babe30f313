/*
 * Builds and launches one form post for an AdLoader, and AdLoader.postRequest queues it on the UI
 * thread. run adds appName and UUID, then each pair from params. It gives the request an
 * AdRequestCallback so the reply returns to the same loader.
 */
package jp.obdeTia;

import jp.obdeTia.util.PostResultHandler;
import jp.obdeTia.util.PostTask;

class AdRequestTask implements Runnable {
	final AdLoader owner;
	private final String url;
	private final String[] params;

	AdRequestTask(AdLoader loader, String url, String[] params) {
		owner = loader;
		this.url = url;
		this.params = params;
	}

	@Override
	public void run() {
		PostResultHandler handler = new AdRequestCallback(this);
		PostTask request = new PostTask(owner.app.activity, url, handler, false);
		request.addParameter("appName", owner.app.config.statusText);
		Logger.logLabeled("global.uuid", owner.app.deviceUuid);
		request.addParameter("UUID", owner.app.deviceUuid);
		// params holds key/value pairs
		for (int i = 0; i < params.length; i += 2) {
			Logger.logLabeled(owner.currentRequest, params[i] + "=" + params[i + 1]);
			request.addParameter(params[i], params[i + 1]);
		}
		request.execute(new Void[0]);
	}
}
