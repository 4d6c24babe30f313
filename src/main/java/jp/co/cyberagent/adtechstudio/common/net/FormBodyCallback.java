/*
 * Writes a request body onto the connection's output stream when performRequest invokes
 * completionBlock. The encoding is chosen by the body method that sendFormRequest passes in. The
 * parameters map is serialized by one of four HttpRequestHelper writers, and then the base
 * callback is invoked with the same stream.
 */
package jp.co.cyberagent.adtechstudio.common.net;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;

class FormBodyCallback extends BlockCallback {

    private final String method;
    private final Map parameters;
    private final String multipartName;
    private final String multipartBoundary;

    FormBodyCallback(String httpMethod, Map parameters, String multipartData, String multipartBoundary) {
        this.method = httpMethod;
        this.parameters = parameters;
        this.multipartName = multipartData;
        this.multipartBoundary = multipartBoundary;
    }

    /**
     * Unmatched methods, such as GET, write nothing. An IOException while writing fails the
     * request.
     */
    public void writeBody(OutputStream out) {
        try {
            // Matching is exact and case-sensitive, so "post" writes nothing. A null method throws
            // NullPointerException, which performRequest reports as onError(null), as it does the
            // wrapped IOException.
            if (method.equals("POST")) {
                HttpRequestHelper.writeRequestBody(out, parameters);
            } else if (method.equals("JSON-POST")) {
                HttpRequestHelper.writeJsonStream(out, parameters);
            } else if (method.equals("JSON-POST-AES")) {
                HttpRequestHelper.writeEncryptedBody(out, parameters);
            } else if (method.equals("Multipart")) {
                HttpRequestHelper.writeMultiPartRequestBody(out, parameters, multipartName, multipartBoundary);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        super.completionBlock(out);
    }

    @Override
    public void completionBlock(Object out) {
        // An argument that is not an OutputStream throws ClassCastException here.
        writeBody((OutputStream) out);
    }

}
