/*
 * Adapts the status-based results of ResponseHandler to a ResponseCallback, and keeps the URL so
 * that each result names the request it belongs to.
 */
package jp.co.cyberagent.adtechstudio.common.net;

import java.io.BufferedInputStream;
import java.util.Map;

/**
 * Hands a ResponseHandler result on to a ResponseCallback, with the requested URL.
 */
class ResponseCallbackHandler extends ResponseHandler {
    private final String url;
    private final ResponseCallback callback;

    ResponseCallbackHandler(String url, ResponseCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onResponse(String status, BufferedInputStream response, Map headers) {
        // The status string is dropped; only the stream and the headers pass on.
        callback.onSuccess(url, response, headers);
    }

    @Override
    public void onError(String status) {
        callback.onFailure(url);
    }
}
