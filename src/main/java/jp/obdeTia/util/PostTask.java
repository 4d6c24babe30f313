/*
 * addParameter builds a form body. doInBackground sends it as a POST and reads the whole response
 * body as UTF-8, or the error body for a non-2xx code. It packs the outcome into a Bundle under
 * "http_post_success" and "http_response". onPostExecute delivers that Bundle to the handler as
 * the data of a Message.
 */
package jp.obdeTia.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts the collected pairs form-urlencoded off the UI thread and hands the answer to a
 * {@link PostResultHandler}. Create and execute it on the UI thread.
 */
public class PostTask extends AsyncTask<Void, Void, Bundle> {
	private final String url;
	private final PostResultHandler handler;
	private final StringBuilder form = new StringBuilder();

	public PostTask(Context context, String url, PostResultHandler handler, boolean flag) {
		this.url = url;
		this.handler = handler;
	}

	public void addParameter(String key, String value) {
		try {
			// The separator goes in only between pairs, so the body never begins with '&'.
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		} catch (IOException e) {
		}
	}

	@Override
	protected Bundle doInBackground(Void... args) {
		boolean success = false;
		String response = "";
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			int code = connection.getResponseCode();
			// Only 2xx counts as success. For other codes the error stream is read, and it may be
			// null, which leaves the response empty.
			success = code >= 200 && code < 300;
			InputStream in = success ? connection.getInputStream() : connection.getErrorStream();
			if (in != null) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
				in.close();
				response = body.toString("UTF-8");
			}
		} catch (IOException e) {
			// On any I/O failure the response text is the exception's string form, not a body.
			success = false;
			response = e.toString();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		Bundle data = new Bundle();
		data.putBoolean("http_post_success", success);
		data.putString("http_response", response);
		return data;
	}

	@Override
	protected void onPostExecute(Bundle data) {
		// The Bundle travels as the message's data and is handled on the handler's own thread.
		Message message = handler.obtainMessage();
		message.setData(data);
		handler.sendMessage(message);
	}
}
