/*
 * Fetches house-ad and configuration data from the game's server and turns it into the
 * controller's ad lists, icon views and update prompt. Each instance tracks one request at a time.
 * postRequest and startFetch record a label in currentRequest, then hand the work to AdRequestTask
 * or UrlFetchTask. AdRequestTask's form posts answer through onInitResponse or onMissResponse.
 * UrlFetchTask's plain downloads answer through processIconDrawable, processCsvList, onIconReady,
 * onCsvReady or onFetchFailed. Every callback dispatches on that label with isRequest, so starting
 * a second request on the same instance redirects the first one's response; parseAdList therefore
 * creates a fresh loader for each icon download.
 */
package jp.obdeTia;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.format.Time;

import jp.obdeTia.util.DelimitedTextReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AdLoader {
	private int lastId = -1;
	/**
	 * Name of the icon last requested; assignIconToApps and setTitleIcon use it to match a
	 * downloaded image to its entries.
	 */
	private String lastIconName = "";
	/**
	 * Label of the request in flight, compared by isRequest and also used as the log tag.
	 */
	String currentRequest = "";
	
	GameController app;

	public AdLoader(GameController app) {
		this.app = app;
	}

	/**
	 * Picks a house app by round-robin over a list in which each eligible app appears weight
	 * times, and only on every divisor-th index. Example: weights A=2, B=1 give [A, A, B]; with
	 * divisor 3, index 6 gives (6/3)%3 = 2, so B, while index 7 gives null. Returns null when
	 * divisor is 0 or nothing is eligible. A type other than the four named filters out only
	 * hidden, unforced apps.
	 */
	public static HouseApp pickWeightedAd(ArrayList list, int index, int divisor, String type) {
		if (divisor != 0) {
			ArrayList weightedEntries = new ArrayList();
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				HouseApp info = (HouseApp) iterator.next();
				// skip entries not enabled for this ad type, and hidden ones
				if ((type.equals("opAd") && !info.opAd) || 
					(type.equals("banner50") && !info.banner50) || 
					(type.equals("banner250") && !info.banner250) 
					|| (type.equals("icon") && !info.iconAd)
					|| (info.hidden && !info.forced)) {
					continue;
				}
				// A weight of zero or less adds no copies, which leaves the app out.
				for (int i = 0; i < info.weight; i++) {
					weightedEntries.add(info);
				}
			}
			if (weightedEntries.size() == 0) {
				return null;
			}
			return index % divisor == 0 ? (HouseApp) weightedEntries.get((index / divisor) % weightedEntries.size()) : null;
		}
		return null;
	}
	
	/**
	 * Reads the first ~-separated token of the player-data response; only the exact value 1 logs
	 * the device UUID, writes the flag file and sets isTester.
	 */
	private void handleDebugFlag(DelimitedTextReader reader) {
		String token = reader.nextToken("~");
		if (token != null && token.equals("1")) {
			Logger.logLabeled("??????shokika????????????", app.deviceUuid);
			app.storageHelper.writeIntFile("testdaze", 1);
			app.isTester = true;
		}
	}

	/**
	 * Returns false for a missing map, key or null value, so only an exact match of expected gives
	 * true.
	 */
	private boolean mapValueEquals(HashMap map, String key, String expected) {
		if (map == null) {
			return false;
		}
		String value = (String) map.get(key);
		return value == null ? false : value.equals(expected);
	}

	/**
	 * Handles a successful form post with whichever parser matches currentRequest; labels such as
	 * the player-data update match none and are only logged.
	 */
	final void onInitResponse(String response) {
		Logger.logLabeled(currentRequest, " res=" + response);
		if (isRequest("initWithGetTitleAdData")) {
			parseAdList(new DelimitedTextReader(response));
		}
		if (isRequest("initWithGetOtherValue")) {
			applyOtherValues(new DelimitedTextReader(response));
		}
		if (isRequest("initWithPostPlayerDataMake")) {
			handleDebugFlag(new DelimitedTextReader(response));
		}
	}

	final void onMissResponse(String response) {
		Logger.logLabeled(currentRequest, "MISS=" + response);
		isRequest("getNetworkData_adAllApp");
	}

	/**
	 * Runs on the download's background thread for image results. A null drawable yields null,
	 * which UrlFetchTask turns into onFetchFailed. Otherwise the drawable passes on to
	 * onIconReady, after first being attached to matching title ads when this is a title-ad icon
	 * download.
	 */
	Object processIconDrawable(Drawable drawable) {
		Logger.logLabeled(currentRequest, "doInBackgroundDrawable");
		
		Object result = null;
		if (drawable != null) {
			if (isRequest("initWithGetTitleIconImage")) {
				assignIconToApps(drawable);
			}
			result = drawable;
		}

		return result;
	}

	/**
	 * The label is stored before queuing so the response handlers can identify the request; params
	 * must be key/value pairs because AdRequestTask reads them two at a time.
	 */
	private void postRequest(String url, String endpoint, String... params) {
		currentRequest = url;
		app.activity.runOnUiThread(new AdRequestTask(this, endpoint, params));
	}

	/**
	 * Collects alternating key and value tokens into a map until the reader returns no key.
	 */
	private void applyOtherValues(DelimitedTextReader reader) {
		Logger.trace("setOtherValue");
		HashMap values = new HashMap();
		while (true) {
			String key = reader.nextToken("~");
			if (key == null) {
				break;
			}
			values.put(key, reader.nextToken("~"));
		}
		// Dates are taken in Tokyo time, the same zone the stored y/m/d values were written in.
		Time now = new Time("Asia/Tokyo");
		now.setToNow();
		int lastYear = app.storageHelper.getPrefInt("versionUPAlertTime", "y",
				0);
		int lastMonth = app.storageHelper.getPrefInt("versionUPAlertTime", "m",
				0);
		int lastDay = app.storageHelper.getPrefInt("versionUPAlertTime", "d",
				0);
		// The prompt needs a versionNumber value and a stored date with any part lower than
		// today's; stored defaults of 0 let the first check pass. Example: a stored day of 2 with
		// today's day 3 prompts, and a lower stored month prompts even when the stored day is
		// higher.
		if (values.containsKey("versionNumber")
				&& (lastYear < now.year || lastMonth < now.month || lastDay < now.monthDay)) {
			// Only a failed package lookup is caught, and it skips the prompt without any message.
			try {
				PackageInfo packageInfo = app.activity.getPackageManager()
						.getPackageInfo(app.packageName,
								PackageManager.GET_META_DATA);
				// Only a server version above the installed versionCode shows the prompt.
				if (packageInfo.versionCode < Integer
						.parseInt((String) values.get("versionNumber"))) {
					String title = "Updata version available";
					String closeLabel = "close";
					String updateLabel = "Updata new version";
					if (GameController.isJapanese) {
						title = "\u6700\u65b0\u30a2\u30c3\u30d7\u30c7\u30fc\u30c8\u304c\u3042\u308a\u307e\u3059";
						closeLabel = "\u3068\u3058\u308b";
						updateLabel = "\u30a2\u30c3\u30d7\u30c7\u30fc\u30c8\u3059\u308b";
					}
					String disc = (String) values.get("versionDisc");
					if (disc == null) {
						disc = "";
					}
					// @n in the server text stands for a line break.
					disc = disc.replaceAll("@n", "\n");
					// A null third label gives a two-button dialog, whose second button opens the
					// store page through AppLinkPopup.onSecondButton.
					app.storageHelper.prepareDialog(new AppLinkPopup(this,
							title, disc, closeLabel, updateLabel, null));
					// Storing today's date holds the prompt back for the rest of the day.
					app.storageHelper.setPrefInt("versionUPAlertTime", "y", now.year);
					app.storageHelper.setPrefInt("versionUPAlertTime", "m", now.month);
					app.storageHelper.setPrefInt("versionUPAlertTime", "d", now.monthDay);
				}
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		// All received values reach the engine whether or not the prompt was shown.
		app.engineBridge.applyValues(values);
	}

	/**
	 * Downloads the named icon as a title-ad image; lastIconName lets assignIconToApps find the
	 * entries that use it.
	 */
	private void fetchIcon(String url) {
		lastIconName = url;
		startFetch("initWithGetTitleIconImage", "http://ap.studio-home.example/php/newApp/icon/" + url + ".jpg");
	}

	/**
	 * False when either label is null, so a loader with no current request ignores every response.
	 */
	private boolean isRequest(String request) {
		return currentRequest == null || request == null ? false : currentRequest
				.equals(request);
	}

	/**
	 * Background-thread handler for text downloads. For the ad CSV request it fills app.houseApps
	 * before returning. A null list yields null and so onFetchFailed.
	 */
	Object processCsvList(ArrayList list) {
		Logger.logLabeled(currentRequest, "doInBackgroundArray");
		Object result = null;
		if (list != null) {
			if (isRequest("initWithGetAdCSVData")) {
				parseAdCsv(list);
			}
			result = list;
		}
		return result;
	}

	/**
	 * UI-thread handler for image downloads; title-ad icons were already handled in
	 * processIconDrawable, so only the upper title icon and the initWithLoadImage hook act here.
	 */
	void onIconReady(Drawable drawable) {
		Logger.logLabeled(currentRequest, "onPostExecuteDrawable");
		
		if (isRequest("initWithGetTitleUpperIcon")) {
			setTitleIcon(drawable);
		}
		if (isRequest("initWithLoadImage")) {
			onIconLoaded(drawable);
		}
	}

	/**
	 * Each record is a leading token that is dropped, then key and value tokens until the token
	 * end or the input runs out.
	 */
	private void parseAdList(DelimitedTextReader reader) {
		ArrayList records = new ArrayList();
		while (true) {
			String firstToken = reader.nextToken("~");
			if (firstToken == null) {
				break;
			}
			HashMap recordMap = new HashMap();
			while (true) {
				String key = reader.nextToken("~");
				if (key == null || key.equals("end")) {
					break;
				}
				String value = reader.nextToken("~");
				recordMap.put(key, value);
			}
			records.add(recordMap);
		}
		// aPow and aURL override pow and URL, except that an aURL of -1 leaves URL as sent.
		Iterator iterator = records.iterator();
		while (iterator.hasNext()) {
			HashMap recordMap = (HashMap) iterator.next();
			if (recordMap.get("aPow") != null) {
				recordMap.put("pow", (String) recordMap.get("aPow"));
			}
			if (recordMap.get("aURL") != null && !((String) recordMap.get("aURL")).equals("-1")) {
				recordMap.put("URL", (String) recordMap.get("aURL"));
			}
			ImageInfo info = new ImageInfo((String) recordMap.get("ID"),
					(String) recordMap.get("URL"), (String) recordMap
							.get("imgName"), (String) recordMap
							.get("pow"));
			// reuse the view of an existing entry with the same ID
			ImageInfo existing;
			for (Iterator iterator2 = app.titleAds
					.iterator(); iterator2.hasNext();) {
				existing = (ImageInfo) iterator2
						.next();
				if (existing.ID == info.ID) {
					info.view = existing.view;
					// Removing here and appending below moves the refreshed entry to the end of
					// titleAds; the break stops the loop from touching the iterator after removal.
					app.titleAds.remove(existing);
					break;
				}
			}
			app.titleAds.add(info);
			// An icon is fetched only for entries with a non-zero number, a file name other than
			// -1 and no reused view; a separate loader keeps this download's label and icon name
			// apart from other requests.
			if (info.number != 0 && !info.fileName.equals("-1") && info.view == null) {
				AdLoader loader = new AdLoader(app);
				loader.fetchIcon(info.fileName);
			}
		}

	}

	/**
	 * Every title ad whose fileName equals lastIconName gets its own new AnimatedIconView built
	 * from the drawable, so ads sharing one icon each get a view.
	 */
	private void assignIconToApps(Drawable drawable) {
		for (Iterator iterator = app.titleAds.iterator(); iterator
				.hasNext();) {
			ImageInfo info = (ImageInfo) iterator.next();
			if (info.fileName.equals(lastIconName)) {
				AnimatedIconView view = new AnimatedIconView(
						app.activity, drawable, info.URL);
				view.host = app;
				view.appName = info.ID;
				view.trackingSource = "icon";
				info.view = view;
			}
		}
	}

	/**
	 * Only logs, because the CSV was already parsed on the background thread in processCsvList.
	 */
	void onCsvReady(ArrayList list) {
		Logger.logLabeled(currentRequest, "onPostExecuteArray");
	}

	/**
	 * Pairs the downloaded upper icon with the house app named by lastIconName and hands both to
	 * the HUD overlay.
	 */
	private void setTitleIcon(Drawable drawable) {
		
		app.hudOverlay.applyIcon(drawable, HouseApp.findByName(app.houseApps, lastIconName));
	}

	private void parseAdCsv(ArrayList list) {
		// Each line is split on ; and row 0 supplies the column names used as map keys.
		ArrayList rows = app.storageHelper.splitAll(list, ";");
		// the first row holds the column names
		for (int rowIndex = 1; rows != null && rowIndex < rows.size(); rowIndex++) {
			String[] values = (String[]) rows.get(rowIndex);
			// Empty rows and rows with more cells than the header are skipped, and a null header
			// row skips all rows. Example: with 5 header names, a 3-cell row maps the first 3
			// names and a 6-cell row is dropped.
			if (values != null && values.length != 0
					&& rows.get(0) != null
					&& ((String[]) rows.get(0)).length >= values.length) {
				HashMap recordMap = new HashMap();
				for (int colIndex = 0; colIndex < values.length; colIndex++) {
					String value = values[colIndex];
					// Null cells are stored as empty strings.
					if (value == null) {
						value = "";
					}
					// A column with a null header name is left out of the map.
					if (((String[]) rows.get(0))[colIndex] != null) {
						recordMap.put(((String[]) rows.get(0))[colIndex], value);
					}
				}

				if (recordMap.size() > 0) {
					HouseApp info = new HouseApp((String) recordMap
							.get("appName"), (String) recordMap
							.get("packageName"), (String) recordMap
							.get("descriptionJP0"),
							(String) recordMap.get("descriptionJP1"),
							(String) recordMap.get("descriptionJP2"),
							(String) recordMap.get("descriptionEN0"),
							(String) recordMap.get("descriptionEN1"),
							(String) recordMap.get("descriptionEN2"),
							(String) recordMap.get("viewNum"),
							mapValueEquals(recordMap, "isNew", "1"),
							mapValueEquals(recordMap, "isForce", "1"),
							mapValueEquals(recordMap, "isOpAd", "1"),
							mapValueEquals(recordMap, "isBanner50", "1"),
							mapValueEquals(recordMap, "isBanner250", "1"),
							(String) recordMap.get("iconInterval"),
							(String) recordMap.get("descriptionIconJP0"),
							(String) recordMap.get("descriptionIconJP1"),
							(String) recordMap.get("descriptionIconJP2"),
							(String) recordMap.get("descriptionIconEN0"),
							(String) recordMap.get("descriptionIconEN1"),
							(String) recordMap.get("descriptionIconEN2"));
					// An app already installed on the device is hidden, unless GameState.isReady
					// is set, which makes every parsed app visible.
					if (app.storageHelper.findInstalledPackages(
							(String) recordMap.get("packageName"), true)
							.size() > 0) {
						info.hidden = true;
					}
					if (GameState.isReady) {
						info.hidden = false;
					}
					app.houseApps.add(info);
				}

			}
		}

	}

	/**
	 * Appends the UUID and appName pairs after the caller's pairs. Example: ("score", "10")
	 * becomes score, 10, UUID, deviceUuid, appName, statusText.
	 */
	private String[] withCommonParams(String... extras) {
		String[] merged = new String[extras.length + 4];
		for (int index = 0; index < extras.length; index++) {
			merged[index] = extras[index];
		}
		merged[extras.length + 0] = "UUID";
		merged[extras.length + 1] = app.deviceUuid;
		merged[extras.length + 2] = "appName";
		merged[extras.length + 3] = app.config.statusText;
		return merged;
	}

	/**
	 * Runs for a null endpoint, a failed download or a null result; only the upper title icon
	 * request reports the failure to the HUD.
	 */
	final void onFetchFailed() {
		Logger.log(currentRequest, "onPostExecuteFailed", lastIconName);
		if (isRequest("initWithGetTitleUpperIcon")) {
			app.hudOverlay.onLoadFailed();
		}
	}

	private void startFetch(String url, String endpoint) {
		// The label is set before the null check so onFetchFailed can tell which request failed.
		currentRequest = url;
		if (endpoint == null) {
			onFetchFailed();
			return;
		}
		new UrlFetchTask(this, endpoint).execute(new Object[] { this });
	}

	/**
	 * Empty hook for the initWithLoadImage request, for subclasses to override.
	 */
	public void onIconLoaded(Drawable drawable) {
	}

	public void requestTitleIcon(String fileName) {
		lastIconName = fileName;
		startFetch("initWithGetTitleUpperIcon", "http://ap.studio-home.example/php/newApp/icon/" + fileName + ".jpg");
	}

	public void postPlayerDataMake(String... params) {
		
		postRequest("initWithPostPlayerDataMake",
				"http://ap.studio-home.example/php/playerDataMake.php", withCommonParams(params));
	}

	public void postPlayerDataUpdate(String... params) {
		postRequest("initWithPostPlayerDataUPDATE",
				"http://ap.studio-home.example/php/playerDataUPDATE.php", withCommonParams(params));
	}

	public void requestAdCsv() {
		// The store-build flag picks which CSV list is fetched; both are parsed by processCsvList.
		if (app.config.amazonStoreBuild) {
			startFetch("initWithGetAdCSVData", "http://ap.studio-home.example/php/newApp/opAdData_studio_kindle.csv");
		} else {
			startFetch("initWithGetAdCSVData", "http://ap.studio-home.example/php/newApp/opAdData_studio_a.csv");
		}
	}

	public void requestTitleAd() {
		postRequest("initWithGetTitleAdData",
				"http://ap.studio-home.example/php/newApp/getTitleAd.php");
	}

	public void requestOtherValues() {
		// Locale is jp when isJapanese is set even if isKorean is too, kr for Korean only, else
		// en; platform is k for the store build and a otherwise.
		postRequest("initWithGetOtherValue",
				"http://ap.studio-home.example/php/otherValueSet.php", "appName",
				app.config.statusText, "platform", app.config.amazonStoreBuild ? "k"
						: "a", "local",
				GameController.isJapanese ? "jp" : (GameController.isKorean ? "kr"
						: "en"));
	}
}
