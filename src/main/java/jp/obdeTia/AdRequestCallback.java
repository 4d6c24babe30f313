/*
 * Routes a PostTask result to the AdLoader behind the task: success to onInitResponse and failure
 * to onMissResponse.
 */
package jp.obdeTia;

import jp.obdeTia.util.PostResultHandler;

class AdRequestCallback extends PostResultHandler {
	final AdRequestTask owner;

	AdRequestCallback(AdRequestTask task) {
		owner = task;
	}

	@Override
	public void onPostSuccess(String response) {
		owner.owner.onInitResponse(response);
	}

	@Override
	public void onPostFailure(String response) {
		owner.owner.onMissResponse(response);
	}
}
