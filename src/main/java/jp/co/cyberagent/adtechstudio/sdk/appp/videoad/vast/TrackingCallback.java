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
    public void onSuccess(String response, BufferedInputStream dbis, Map headers) {
        super.onSuccess(response, dbis, headers);
    }

    @Override
    public void onFailure(String failReason) {
        super.onFailure(failReason);
        container.requested = false;
    }
}
