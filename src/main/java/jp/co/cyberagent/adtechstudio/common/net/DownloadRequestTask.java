/*
 * Runnable built by HttpClient.sendRequestDownload for ThreadUtil.postToDownload; run sends the
 * request through sendFormRequest, so the parameters go through the same URL, header and body
 * building as any other form request.
 */
package jp.co.cyberagent.adtechstudio.common.net;

import java.util.HashMap;
import jp.co.cyberagent.adtechstudio.common.thread.ThreadUtil;

class DownloadRequestTask implements Runnable {

    private final String method;
    private final String path;
    private final HashMap parameters;
    private final float timeout;
    private final ResponseHandler handler;

    DownloadRequestTask(String method, String path, HashMap parameters, float timeout,
                        ResponseHandler completionHandler) {
        this.method = method;
        this.path = path;
        this.parameters = parameters;
        this.timeout = timeout;
        this.handler = completionHandler;
    }

    @Override
    public void run() {
        // No multipart name, no boundary and null custom headers are passed, so a "Multipart"
        // method here always has its body written as plain POST.
        HttpClient.sendFormRequest(method, path, parameters, null, null, null, timeout, handler);
        ThreadUtil.cancelTask(this);
    }

}
