/*
 * Serves as the request-body callback. The HTTP client passes it the output stream, and it writes
 * the parameter map as JSON, encrypted with the shared key and IV when both are set.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;
import jp.co.cyberagent.adtechstudio.common.net.HttpRequestHelper;

class ParamsWriter extends BlockCallback {
	private final HashMap params;
	ParamsWriter(HashMap params) {
		this.params = params;
	}
	/**
	 * Encrypts the JSON body only when credentials are set. An IOException while writing fails the
	 * request.
	 */
	public void writeParams(OutputStream output) {
	    super.completionBlock(output);
	    try {
            if (AdRequester.hasCredentials()) {
                HttpRequestHelper.writeEncryptedJsonBody(output, params, AdConstants.cryptoKey, AdConstants.cryptoIv);
            } else {
                HttpRequestHelper.writeJsonStream(output, params);
            }
        } catch (IOException e) {
            // Wraps the checked exception so that it can leave a method declared without throws.
            throw new RuntimeException(e);
        }
	}

	@Override
	public void completionBlock(Object stream) {
		writeParams((OutputStream) stream);
	}
}
