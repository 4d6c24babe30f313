/*
 * Handles the response to one impression request: failure clears that impression's requested flag
 * so a later ImpressionRunnable run sends it again, while success defers to the base class and
 * leaves the flag set.
 */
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
    public void onSuccess(String url, BufferedInputStream stream, Map headers) {
        super.onSuccess(url, stream, headers);
    }

    @Override
    public void onFailure(String url) {
        super.onFailure(url);
        impression.requested = false;
    }
}
