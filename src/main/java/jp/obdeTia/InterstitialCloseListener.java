/*
 * Receives DirectTap and Adfurikun interstitial callbacks, but only Adfurikun's custom close acts:
 * it notifies the engine that the interstitial closed and then finishes the activity. All other
 * callbacks do nothing, and onShowNotPossible always returns true.
 */
package jp.obdeTia;

import android.app.Activity;

import com.directtap.DirectTapListener;

import jp.tjkapp.adfurikunsdk.OnAdfurikunIntersAdFinishListener;

class InterstitialCloseListener implements DirectTapListener, OnAdfurikunIntersAdFinishListener {
	GameController controller;
	InterstitialCloseListener(GameController controller) {
		this.controller = controller;
	}
	@Override
	public void onShow(Activity activity) {
	}
	@Override
	public void onDismiss(Activity activity, int code) {
	}
	@Override
	public boolean onShowNotPossible(Activity activity, int code) {
		return true;
	}
	@Override
	public void onStartWaiting(Activity activity) {
	}
	@Override
	public void onAdfurikunIntersAdClose(int index) {
	}
	@Override
	public void onAdfurikunIntersAdCustomClose(int index) {
		// The engine is told first, while the activity still exists, and only then is the activity
		// finished.
		controller.engineBridge.onInterstitialClosed();
		controller.activity.finish();
	}
	@Override
	public void onAdfurikunIntersAdError(int index, int errorCode) {
	}
	@Override
	public void onAdfurikunIntersAdMaxEnd(int index) {
	}
	@Override
	public void onAdfurikunIntersAdSkip(int index) {
	}
}
