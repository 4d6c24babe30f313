package jp.co.cyberagent.adtechstudio.common.net;

import java.io.BufferedInputStream;
import java.util.Map;

/**
 * Result of a request made through HttpClient.request or download. Runs on the request's
 * background thread; the stream is closed as soon as onSuccess returns.
 */
public class ResponseCallback {

    public void onSuccess(String url, BufferedInputStream stream, Map headers) {
    }

    public void onFailure(String url) {
    }
}
