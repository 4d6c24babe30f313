/*
 * Runs HTTP requests synchronously over HttpURLConnection, plus wrappers that queue them on
 * ThreadUtil threads. sendFormRequest rebuilds the URL and headers through HttpRequestHelper and
 * wraps the parameters in a FormBodyCallback. performRequest opens the connection, lets that
 * callback write the body for every non-GET method, and reports to a ResponseHandler. The async
 * and millisecond overloads only package these calls into Runnable tasks. Exceptions inside
 * performRequest's try block become onError(null) instead of being thrown.
 */
package jp.co.cyberagent.adtechstudio.common.net;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;
import jp.co.cyberagent.adtechstudio.common.thread.ThreadUtil;

public class HttpClient {

    public static void sendRequest(String method, String path, HashMap parameters, float timeout, ResponseHandler completionHandler) {
        sendFormRequest(method, path, parameters, null, null, null, timeout, completionHandler);
    }

    public static void sendFormRequest(String method, String path, Map parameters, String multipartData, String multipartBoundary, Map customHeaders, float timeout, final ResponseHandler completionHandler) {
        // The helper's result replaces path before anything else, so every later step, including
        // the URL parse, uses the rebuilt string.
        path = HttpRequestHelper.buildUrlWithQuery(method, path, parameters);

        // 境界文字列のないMultipartは本文を通常のPOSTとして書き込む
        String bodyMethod = method;
        if ("Multipart".equals(method)) {
            if (multipartBoundary == null) {
                bodyMethod = "POST";
            }
        }
        // The body and its headers follow bodyMethod, while the connection setup uses the
        // original method.
        customHeaders = HttpRequestHelper.buildHeaders(bodyMethod, customHeaders);
        BlockCallback executionBlock = new FormBodyCallback(bodyMethod, parameters, multipartData, multipartBoundary);
        performRequest(method, path, executionBlock, customHeaders, timeout, completionHandler);
    }

    /**
     * customHeaders is iterated without a null check, so a null map throws inside the try and ends
     * as onError(null). executionBlock is used only for non-GET methods.
     */
    public static void performRequest(String method, String path, BlockCallback executionBlock, Map customHeaders, float timeout, final ResponseHandler completionHandler) {
        HttpURLConnection conn = null;
        InputStream in = null;
        BufferedInputStream bin = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();

            // timeout is in seconds: 2.5 becomes 2500 ms. The cast truncates, so anything under
            // 0.001 becomes 0, which HttpURLConnection treats as no timeout. A negative value
            // throws and is reported as onError(null).
            conn.setConnectTimeout((int) (timeout * 1000));
            conn.setReadTimeout((int) (timeout * 1000));
            conn.setUseCaches(false);

            Set<Map.Entry<String, String>> entrySet = customHeaders.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }

            // Every other method, including "JSON-POST", "Multipart" and null, goes out as an HTTP
            // POST with a body.
            if ("GET".equals(method)) {
                conn.setRequestMethod("GET");
            } else {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);

                OutputStream out = null;
                try {
                    out = conn.getOutputStream();
                    // The callback writes the body while the stream is open. The finally closes
                    // the stream even when writing throws, and that exception then reaches the
                    // outer catch.
                    executionBlock.completionBlock(out);
                    out.flush();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
            conn.connect();

            int statusCode = conn.getResponseCode();
            String status = String.valueOf(statusCode);
            // For statuses of 400 and above, the handler gets only the code as a string, e.g.
            // "404", and no body.
            if (HttpURLConnection.HTTP_BAD_REQUEST <= conn.getResponseCode()) {
                completionHandler.onError(status);
                return;
            }
            //gzipされている場合は解凍する
            if (HttpHeaderUtil.isGzip(conn)) {
                bin = new BufferedInputStream(new GZIPInputStream(conn.getInputStream()));
            } else {
                bin = new BufferedInputStream(conn.getInputStream());
            }
            // The finally closes the stream and disconnects right after onResponse returns, so the
            // handler must read the body before returning. If onResponse throws, the catch then
            // also calls onError(null).
            completionHandler.onResponse(status, bin, conn.getHeaderFields());
        } catch (Exception e) {
            completionHandler.onError(null);
        } finally {
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException ignored) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.w("Util", "failed to close connection.", e);
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static void sendRequestAsync(String method, String path, HashMap parameters, float timeout, ResponseHandler completionHandler) {
        ThreadUtil.postToThread(new ThreadRequestTask(method, path, parameters, timeout, completionHandler));
    }

    public static void performRequestAsync(String method, String path, BlockCallback executionBlock, Map customHeaders, float timeout, final ResponseHandler completionHandler) {
        ThreadUtil.postToThread(new AsyncRequestTask(method, path, executionBlock, customHeaders, timeout, completionHandler));
    }

    /**
     * Asynchronous forms of the requests above. timeoutMs is in milliseconds.
     */
    public static void request(String method, String path, BlockCallback executionBlock, Map customHeaders, float timeoutMs, ResponseCallback callback) {
        // Milliseconds become seconds for performRequest: 5000 becomes 5.0 here, and then 5000 ms
        // again at the connection.
        performRequestAsync(method, path, executionBlock, customHeaders, timeoutMs / 1000f, new ResponseCallbackHandler(path, callback));
    }

    public static void request(String method, String path, HashMap parameters, float timeoutMs, ResponseCallback callback) {
        // The handler is given the path as passed here, not the string that sendFormRequest later
        // rebuilds from it.
        sendRequestAsync(method, path, parameters, timeoutMs / 1000f, new ResponseCallbackHandler(path, callback));
    }

    public static void download(String method, String path, HashMap parameters, float timeoutMs, ResponseCallback callback) {
        sendRequestDownload(method, path, parameters, timeoutMs / 1000f, new ResponseCallbackHandler(path, callback));
    }

    public static void sendRequestDownload(String method, String path, HashMap parameters, float timeout, final ResponseHandler completionHandler) {
        // Unlike sendRequestAsync, the task goes to ThreadUtil.postToDownload rather than
        // postToThread.
        ThreadUtil.postToDownload(new DownloadRequestTask(method, path, parameters, timeout, completionHandler));
    }
}
