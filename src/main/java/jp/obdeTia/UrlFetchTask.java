/*
 * Downloads one URL for an AdLoader on AsyncTask's background thread. Images are decoded to a
 * Drawable for processIconDrawable, and anything else is read into lines for processCsvList. The
 * returned value reaches onPostExecute on the UI thread. There null goes to onFetchFailed, and
 * other results go to onIconReady or onCsvReady by type.
 */
package jp.obdeTia;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

@SuppressWarnings("unchecked")
class UrlFetchTask extends AsyncTask {
	final AdLoader owner;
	private final String url;

	UrlFetchTask(AdLoader loader, String url) {
		owner = loader;
		this.url = url;
	}

	@Override
	protected Object doInBackground(Object... args) {
		Logger.log("doInBackground ", owner.currentRequest, url);
		InputStream stream = null;
		Object result = null;
		try {
			URL streamUrl = new URL(url);
			stream = streamUrl.openStream();
			// The kind of content is chosen by the URL's ending alone, not by the response.
			boolean isImage = url.endsWith("gif") || url.endsWith("jpg")
					|| url.endsWith("png") || url.endsWith("jpeg");
			// images become drawables, anything else is read as text lines
			if (isImage) {
				Drawable drawable = Drawable.createFromStream(stream, "");
				result = owner.processIconDrawable(drawable);
			} else {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(stream));
				ArrayList lines = new ArrayList();
				while (true) {
					String line = reader.readLine();
					if (line == null) {
						break;
					}
					lines.add(line);
				}
				reader.close();
				result = owner.processCsvList(lines);
			}
		} catch (MalformedURLException e) {
			// A bad URL or read error leaves result null, which onPostExecute reports as a
			// failure.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed even after a failure; for text downloads, closing the reader
			// above has already closed it.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result == null) {
			owner.onFetchFailed();
		} else if (result instanceof Drawable) {
			owner.onIconReady((Drawable) result);
		} else if (result instanceof ArrayList) {
			owner.onCsvReady((ArrayList) result);
		}
	}
}
