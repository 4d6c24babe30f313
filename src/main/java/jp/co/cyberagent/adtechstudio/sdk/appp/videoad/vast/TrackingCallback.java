/*
 * Handles the response to one tracking event request: failure clears the event's requested flag so
 * a TrackingRunnable with noDuplication set can fire it again, while success leaves it set.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import java.io.BufferedInputStream;
import java.util.Map;

import jp.co.cyberagent.adtechstudio.common.net.ResponseCallback;

class TrackingCallback extends ResponseCallback {
    private final VastTrackingEvent container;

    TrackingCallback(VastTrackingEvent e) {
        this.container = e;
    }

    @Override
    public void onSuccess(String url, BufferedInputStream stream, Map headers) {
        super.onSuccess(url, stream, headers);
    }

    @Override
    public void onFailure(String url) {
        super.onFailure(url);
        container.requested = false;
    }
}
