/*
 * Callbacks that do nothing, called by performRequest; subclasses override only what they need.
 */
package jp.co.cyberagent.adtechstudio.common.net;

import java.io.BufferedInputStream;
import java.util.Map;

public class ResponseHandler {

    public void onResponse(String status, BufferedInputStream response, Map headers) {
    }

    public void onError(String status) {
    }
}
