/*
 * Runnable built by HttpClient.sendRequestAsync for ThreadUtil.postToThread; run makes a
 * synchronous sendFormRequest call with no multipart data or custom headers, then passes itself to
 * ThreadUtil.cancelTask once the handler has been called.
 */
package jp.co.cyberagent.adtechstudio.common.net;

import java.util.HashMap;
import jp.co.cyberagent.adtechstudio.common.thread.ThreadUtil;

class ThreadRequestTask implements Runnable {

    private final String method;
    private final String path;
    private final HashMap parameters;
    private final float timeout;
    private final ResponseHandler handler;

    ThreadRequestTask(String method, String path, HashMap parameters, float timeout,
                      ResponseHandler completionHandler) {
        this.method = method;
        this.path = path;
        this.parameters = parameters;
        this.timeout = timeout;
        this.handler = completionHandler;
    }

    @Override
    public void run() {
        HttpClient.sendFormRequest(method, path, parameters, null, null, null, timeout, handler);
        ThreadUtil.cancelTask(this);
    }

}
