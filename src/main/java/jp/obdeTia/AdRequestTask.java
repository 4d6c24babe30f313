package jp.obdeTia;

import jp.obdeTia.net.HttpRequest;
import jp.obdeTia.util.PostResultHandler;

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
		HttpRequest request = new HttpRequest(owner.app.activity, url, handler, false);
		request.addParam("appName", owner.app.config.statusText);
		Logger.logLabeled("global.uuid", owner.app.defaultRateValue);
		request.addParam("UUID", owner.app.defaultRateValue);
		// params holds key/value pairs
		for (int i = 0; i < params.length; i += 2) {
			Logger.logLabeled(owner.currentRequest, params[i] + "=" + params[i + 1]);
			request.addParam(params[i], params[i + 1]);
		}
		request.execute(new Void[0]);
	}
}
