package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import java.io.BufferedInputStream;
import java.util.Map;

import jp.co.cyberagent.adtechstudio.common.net.ResponseCallback;

class ImpressionCallback extends ResponseCallback {
    final     ImpressionRunnable parent;
    private final Impression     impression;

    ImpressionCallback(ImpressionRunnable parent, Impression impression) {
        this.parent = parent;
        this.impression = impression;
    }

    @Override
    public void onSuccess(String response, BufferedInputStream dbis, Map headers) {
        super.onSuccess(response, dbis, headers);
    }

    @Override
    public void onFailure(String failReason) {
        super.onFailure(failReason);
        impression.requested = false;
    }
}
