/*
 * Carries the arguments of HttpClient.performRequestAsync into a Runnable; run makes the blocking
 * performRequest call with the caller's own body callback and headers, so every handler callback
 * fires on whichever thread ThreadUtil runs the task.
 */
package jp.co.cyberagent.adtechstudio.common.net;

import java.util.Map;
import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;
import jp.co.cyberagent.adtechstudio.common.thread.ThreadUtil;

class AsyncRequestTask implements Runnable {

    private final String method;
    private final String path;
    private final BlockCallback callback;
    private final Map customHeaders;
    private final float timeout;
    private final ResponseHandler handler;

    AsyncRequestTask(String method, String path, BlockCallback executionBlock, Map customHeaders, float timeout, ResponseHandler completionHandler) {
        this.method = method;
        this.path = path;
        this.callback = executionBlock;
        this.customHeaders = customHeaders;
        this.timeout = timeout;
        this.handler = completionHandler;
    }

    @Override
    public void run() {
        HttpClient.performRequest(method, path, callback, customHeaders, timeout, handler);
        // Reached only after performRequest returns, which is after the handler has already been
        // called.
        ThreadUtil.cancelTask(this);
    }
}
