/*
 * Clears the tracking event's flag when its request fails, so the next trackProgress sends it
 * again; success leaves the flag set.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import java.io.BufferedInputStream;
import java.util.Map;

import jp.co.cyberagent.adtechstudio.common.net.ResponseCallback;

class TrackingEventCallback extends ResponseCallback {
	private final TrackingEvent owner;
	TrackingEventCallback(TrackingEvent owner) {
		this.owner = owner;
	}
	@Override
	public void onSuccess(String url, BufferedInputStream stream, Map headers) {
		super.onSuccess(url, stream, headers);
	}
	@Override
	public void onFailure(String url) {
		super.onFailure(url);
		owner.tracked = false;
	}
}
