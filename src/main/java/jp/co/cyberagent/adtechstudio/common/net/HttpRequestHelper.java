/*
 * Prepares HTTP requests: it adds a query string to GET URLs, builds a header map and writes
 * request bodies to a connection's output stream. Bodies can be form-encoded pairs, plain JSON,
 * AES-encrypted Base64 JSON, or multipart form data carrying one file. The boundary in
 * buildHeaders and in writeMultiPartRequestBody must stay identical for the parts to be split. The
 * query, form and multipart writers cast keys and values to String, so other types throw
 * ClassCastException.
 */
package jp.co.cyberagent.adtechstudio.common.net;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import jp.co.cyberagent.adtechstudio.common.crypto.AesCrypto;
import jp.co.cyberagent.adtechstudio.common.util.FileUtils;
import jp.co.cyberagent.adtechstudio.common.util.JsonConverter;

public class HttpRequestHelper {

	public static String buildUrlWithQuery(String method, String url,
			Map data) {

		// Only GET puts parameters in the URL; other methods return the URL unchanged.
		if (!"GET".equals(method)) {
			return url;
		}

		if (data == null) {
			data = new HashMap();
		}

		// Append the parameters to the URL as a query string
		Uri.Builder builder = new Uri.Builder();
		for (Object item : data.entrySet()) {
			Map.Entry entry = (Map.Entry) item;
			builder.appendQueryParameter((String) entry.getKey(),
					(String) entry.getValue());
		}

		url = (new StringBuilder(String.valueOf(url))).append(builder.build()
				.toString()).toString();

		return url;
	}

	public static void writeEncryptedBody(OutputStream os, Map data)
			throws IOException {
		// Delegates with the key and IV literals written here, so every call of this method
		// encrypts with the same key.
		writeEncryptedJsonBody(os, data, "PLACEHOLDER_KEY_", "PLACEHOLDER_IV__");
	}

	/**
	 * Write POST body to connection Output Stream as AES encrypted,
	 * Base64 encoded JSON
	 */
	public static void writeEncryptedJsonBody(OutputStream os, Map data,
			String key, String iv) throws IOException {

		// The map becomes JSON, is then encrypted and Base64-encoded, so the body is one ASCII
		// line.
		JSONObject jsonObject = JsonConverter.toJsonObject(data);
		String enc = AesCrypto.encryptToBase64(jsonObject.toString(), key, iv);
		writeString(os, enc);
	}

	/**
	 * The writer uses the platform default charset, and closing it also closes os, so nothing more
	 * can be written after this call.
	 */
	private static void writeString(OutputStream os, String string)
			throws IOException {

		OutputStreamWriter out = null;
		try {
			out = new OutputStreamWriter(os);
			out.write(string);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * Builds the request headers
	 */
	public static Map buildHeaders(String headersType, Map overrideHeaders) {

		// A null override map means no overrides; overrideHeaders entries are merged last, so they
		// replace any default of the same name, including Content-Type.
		if (overrideHeaders == null) {
			overrideHeaders = new HashMap();
		}

		// Create a new map
		Map requestHeaders = new HashMap();

		// Content-Type and Accept headers
		if ("JSON-POST".equals(headersType)) {
			// JSON-POST declares a UTF-8 JSON body and asks for JSON back; every other type gets
			// only the broad Accept header.
			requestHeaders.put("Content-Type", "application/json; charset=utf-8");
			requestHeaders.put("Accept", "application/json");
		} else {
			requestHeaders.put("Accept", "application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");
		}

		requestHeaders.put("Accept-Charset", "UTF-8,*;q=0.5");
		requestHeaders.put("Accept-Language", "ja,en-US;q=0.8,en;q=0.6");
		requestHeaders.put("Connection", "keep-alive");
		requestHeaders.put("Cache-Control", "max-age=0");

		requestHeaders.put("User-Agent", "matome Android-Client Chrome/15.0.874.106 Safari/535.2");
		requestHeaders.put("Accept-Encoding", "gzip");

		// Content-Type headers
		if ("Multipart".equals(headersType)) {
			// Must match the boundary written by writeMultiPartRequestBody, or the receiver cannot
			// split the parts.
			requestHeaders.put("Content-Type","multipart/form-data; boundary=----------V2ymHFg03ehbqgZCaKO6jy");
		}

		// Merge them with the rest of headers
		requestHeaders.putAll(overrideHeaders);

		return requestHeaders;
	}

	/**
	 * Writes the map as compact JSON text; os is closed afterwards by writeString.
	 */
	public static void writeJsonStream(OutputStream os, Map data)
			throws IOException {

		JSONObject jsonObject = JsonConverter.toJsonObject(data);
		String jsonString = jsonObject.toString();
		writeString(os, jsonString);
	}

	public static void writeMultiPartRequestBody(OutputStream os, Map params,
			String fileValue, String fileName) throws IOException {

		// Only the last path element goes into the filename field, and the whole file is read into
		// memory before writing.
		File localFile = new File(fileName);

		StringBuilder stringBuffer = new StringBuilder();
		String boundaryString = "----------V2ymHFg03ehbqgZCaKO6jy";

		// Text params
		stringBuffer.append("--").append(boundaryString).append("\r\n");
		// Each text part ends with a boundary line that also opens the next part; {a:"1"} adds the
		// name="a" header, a blank line, 1, then the boundary.
		for (Object item : params.entrySet()) {
			Map.Entry entryPair = (Map.Entry) item;

			String name = (String) entryPair.getKey();
			String value = (String) entryPair.getValue();

			stringBuffer
					.append(
							new StringBuilder(
									"Content-Disposition: form-data; name=\"")
									.append(name).append("\"\r\n"))
					.append("\r\n").append(value).append("\r\n").append("--")
					.append(boundaryString).append("\r\n");

		}

		// File params
		stringBuffer
				.append(
						"Content-Disposition: form-data; name=\"")
				.append(fileValue).append("\"; filename=\"")
				.append(localFile.getName()).append("\"\r\n")
				.append("Content-Type: image/*\r\n\r\n");

		// Headers are encoded with the platform default charset; names and values are written
		// unescaped, so they must not contain quotes or CRLF.
		byte fileStartBytes[] = stringBuffer.toString().getBytes().clone();
		os.write(fileStartBytes);

		byte[] fileBytes = FileUtils.readFileBytes(localFile);
		os.write(fileBytes);

		// The closing boundary ends with "--" after the file bytes; os stays open for the caller.
		String end = (new StringBuilder("\r\n--")).append(boundaryString)
				.append("--\r\n").toString();
		byte endBytes[] = end.getBytes();
		os.write(endBytes);

		stringBuffer.setLength(0);
	}

	public static void writeRequestBody(OutputStream os, Map data)
			throws IOException {

		StringBuilder stringBuffer = new StringBuilder();
		int index = 0;
		// Pairs are joined with "&" in map iteration order; names are written raw and only values
		// are URL-encoded, so {q:"a b"} yields "q=a+b".
		for (Object item : data.entrySet()) {
			Map.Entry entryPair = (Map.Entry) item;
			String name = (String) entryPair.getKey();
			String value = (String) entryPair.getValue();
			if (index != 0) {
				stringBuffer.append("&");
			}
			stringBuffer.append((new StringBuilder(String.valueOf(name)))
					.append("=").append(URLEncoder.encode(value, "UTF-8")).toString());
			index++;
		}

		// An empty map writes zero bytes; os is not closed.
		byte bytes[] = stringBuffer.toString().getBytes().clone();
		os.write(bytes);

		stringBuffer.setLength(0);
	}
}
