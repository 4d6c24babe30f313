/*
 * Gathers helpers that the game controller uses for saved data, geometry, dialogs, sharing and
 * platform calls. Numbers are saved by writeChecksummedNumber and read back by
 * readChecksummedNumber. Both are keyed by settings.selectedIndex and settings.focusedIndex, so
 * those two values must match when a file is read and when it was written. Strings use a
 * length-prefixed char layout, and the *File methods open a stream under the app's files
 * directory, do one read or write and close it. UI work such as toasts, URL opening, the progress
 * dialog and overlay icons is posted to the activity's UI thread as small Runnable tasks that
 * share this object's toast, progressDialog and loading fields.
 */
package jp.obdeTia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.util.FloatMath;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class CommonHelper {
	GameController controller;
	GameState settings;//設定

	public int[][] buttonRects = { { 1, 1, 287, 36, 10 },
			{ 1, 47, 287, 36, 10 },
			{ 1, 37, 287, 10 },{ 1, 46, 287, 1 },
			{ 286, 310, 188, 100, 10 },
			{ 1, 209, 241, 100, 10 }, { 1, 310, 284, 100, 10 },
			{ 286, 411, 188, 100 }, { 243, 209, 241, 100 }, { 1, 411, 284, 100 },
			{ 290, 1, 52, 14 } };

	/**
	 * List of open PopupItems; prepareDialog inserts into it, and hasDialog reports true while its
	 * head is non-null.
	 */
	public ListHead dialogHolder = new ListHead();

	ProgressDialog progressDialog;
	ArrayList pendingItems = new ArrayList(); ArrayList loadedItems = new ArrayList();
	/**
	 * Last toast shown; ShowToastTask cancels it before replacing it, so only the newest remains.
	 */
	Toast toast = null;

	public CommonHelper(GameController c) {
		this.controller = c;
		settings = controller.config;
	}
	/**
	 * Euclidean distance between two points.
	 */
	public float pointDistance(GamePoint point1, GamePoint point2) {
		return FloatMath
				.sqrt(((point1.x - point2.x) * (point1.x - point2.x))
						+ ((point1.y - point2.y) * (point1.y - point2.y)));
	}
	/**
	 * Decodes one block written by writeChecksummedNumber, reading seven ints in order: chain
	 * flag, sign marker, checksum, digit count of the value, digit count of the coded value, coded
	 * value plus key, and key. The second int read here is the writer's sign marker (childCoef3
	 * there), so local names do not line up with the writer's. Returns null when both settings
	 * indexes are -1, on any read error or end of stream, or when the checksum or a digit count
	 * fails.
	 */
	public Number readChecksummedNumber(FlaggedDataInput in) {

		Integer value = null;
		if (settings.selectedIndex != -1 || settings.focusedIndex != -1) {
			int chain;//次の数字
			int coercionCoef;
			int checksum;//checksum
			int childCoef1;
			int childCoef2;
			int childCoef3;
			int childCoef4;
			try {
				chain=in.readInt();
				coercionCoef=in.readInt();
				checksum=in.readInt();
				childCoef1=in.readInt();
				childCoef2=in.readInt();
				childCoef3=in.readInt();
				childCoef4=in.readInt();
				{
					
					// Recomputes the writer's checksum: the four ints are joined as decimal text,
					// and its digits, taken from the right, are weighted 3,1,3,1...; e.g. "1234"
					// gives 4*3+3+2*3+1 = 22. A '-' makes Integer.valueOf throw, so that character
					// adds nothing.
					String str = "" + childCoef1 + childCoef2 + childCoef3
							+ childCoef4;
					int checksumval = 0;
					for (int a = 0, b = str.length(); a < b; a++) {
						try {
							if (a % 2 == 0) {
								checksumval += Integer.valueOf(str.substring(
										b - a - 1, b - a)) * 3;
							} else {
								checksumval += Integer.valueOf(str.substring(
										b - a - 1, b - a));
							}
						} catch (NumberFormatException e) {

						}
					}
					// childCoef1 and childCoef2 are string lengths on the writer side, so zero can
					// only come from bad data.
					if (checksum != checksumval || childCoef2 == 0
							|| childCoef1 == 0) {
						Logger.log("in.isFileBreaked", checksum, checksumval,
								childCoef2, childCoef1);
						// Only a checksum failure sets checksumFailed; other failures return null
						// without it.
						in.checksumFailed = true;
						return null;
					}
				}

				
				// childCoef4 - (childCoef3 - childCoef4) equals the writer's offset, because the
				// writer stored coercionCoef + key and key; e.g. 91035 and 78690 give 78690 -
				// 12345 = 66345.
				int offset = childCoef4 - (childCoef3 - childCoef4);
				int offset2 = 0, offsett = 1;
				{
					// offsett starts at the top digit place, 10^(childCoef2-1). The loop undoes
					// the writer's mixing of the top childCoef2/2 digits by subtracting, mod 10,
					// the matching low digit of offset. This works because the writer left the low
					// digits unchanged; e.g. 66345 with childCoef2 5 gives 6-5 = 1 and 6-4 = 2,
					// and the kept 345 restores 12345.
					for (int a = 0; a < childCoef2 - 1; a++) {
						offsett *= 10;
					}
					for (int a = 0, c = offset; a < childCoef2 / 2; offsett /= 10, c /= 10, a++) {
						offset2 += ((10 - c % 10) + (offset / offsett % 10))
								% 10
								* offsett;
					}
					// After the loop offsett is 10^(childCoef2 - childCoef2/2), so offset %
					// offsett keeps exactly the unmixed low digits (1000 for five digits).
					offsett *= 10;
				}
				// XOR with focusedIndex undoes the writer's XOR.
				offset = (offset2 + offset % offsett) ^ settings.focusedIndex;
				int result = 0;
				// Undoes the per-digit shift for childCoef1 low digits: each digit d becomes (d +
				// 10 - selectedIndex) % 10; e.g. with selectedIndex 3 a stored 1 returns to 8.
				for (int a = 0, b = 1; a < childCoef1; a++, b *= 10, offset /= 10) {
					result += ((offset % 10) + (10 - settings.selectedIndex))
							% 10
							* b;
				}

				// The writer stores 10000 plus a random number below 10000 for negatives, and a
				// number below 10000 otherwise.
				if (coercionCoef >= 10000) {//check negative
					result *= -1;
				}
				value = result;
				// A nonzero chain means this block held the high part and the low six digits
				// follow in the next block; e.g. 123 then 456789 give 123456789.
				if (chain != 0) {
					
					Number nextValue = readChecksummedNumber(in);
					
					if (nextValue==null) {
						return null;
					}
					value = result * 1000000 + nextValue.intValue();
				}
			} catch (Exception e) {
				
				return null;
			}

		}
		return value;
	}
	/**
	 * Encodes value as one or two blocks of seven ints: chain count, sign marker, checksum, then
	 * the four ints that readChecksummedNumber checks. Writes nothing when both settings indexes
	 * are -1. Exceptions, including those from a null stream, are caught, so callers get no sign
	 * that a write failed.
	 */
	public void writeChecksummedNumber(int value, int chainCount,
			FlaggedDataOutput out) {
		if (settings.selectedIndex != -1 || settings.focusedIndex != -1) {
			try {
				// Values of eight or more digits are split: the part above the low six digits is
				// written first as its own block with chainCount + 1, then the remainder continues
				// here. An int is below 2.2 billion, so the high part has at most four digits and
				// at most two blocks are written. Negatives split the same way because / and %
				// keep the sign.
				if (value < 10000000 && value > -10000000) {

				} else {
					writeChecksummedNumber(value / 1000000, chainCount + 1, out);
					value %= 1000000;
				}

				out.writeInt(chainCount);

				int coercionCoef = 0;
				int childCoef1;
				int childCoef2;
				int childCoef3 = 0;
				int childCoef4;
				// The sign is carried only by the random marker, 10000 to 19999 for negatives and
				// 0 to 9999 otherwise; the digits are then coded from the absolute value.
				if (value < 0) {
					childCoef3 = randomInt(10000) + 10000;
					value *= -1;
				} else {
					childCoef3 =randomInt(10000);
				}

				out.writeInt(childCoef3);
				{
					childCoef1 = Integer.toString(value).length();
					int p = 1;
					// Shifts each decimal digit d to (d + selectedIndex) % 10 in its own place,
					// then XORs with focusedIndex; e.g. 8 with selectedIndex 3 becomes 1.
					for (int a = 0, b = value; a < childCoef1; a++, b /= 10, p *= 10) {
						coercionCoef += ((b % 10) + settings.selectedIndex) % 10
								* p;
					}
					coercionCoef = coercionCoef ^ settings.focusedIndex;
					childCoef2 = Integer.toString(coercionCoef).length();
					int offset2 = 0, offsett = 1;
					{
						for (int a = 0; a < childCoef2 - 1; a++) {
							offsett *= 10;
						}
						// Mixes the top childCoef2/2 digits with the matching bottom digits by
						// addition mod 10, pairing top with last and second with second-last. The
						// low childCoef2 - childCoef2/2 digits are left as they are; e.g. 12345
						// becomes 66345.
						for (int a = 0, c = coercionCoef; a < childCoef2 / 2; offsett /= 10, c /= 10, a++) {
							offset2 += ((c % 10) + coercionCoef / offsett % 10)
									% 10
									* offsett;
						}
						offsett *= 10;
					}
					int offset = offset2 + coercionCoef % offsett;
					// childCoef4 acts as a key: storing coercionCoef + key alongside key lets the
					// reader recover offset as key - coercionCoef.
					childCoef4 = offset + coercionCoef;
				}

				int[] indexes = { childCoef1, childCoef2, coercionCoef + childCoef4,
						childCoef4 };
				
				// Same digit checksum that the reader recomputes, over the four ints in the order
				// they are written.
				String str = "" + indexes[0] + indexes[1] + indexes[2]
						+ indexes[3];
				int checksum = 0;
				for (int a = 0, b = str.length(); a < b; a++) {
					try {
						if (a % 2 == 0) {
							checksum += Integer.valueOf(str.substring(b - a - 1,
									b - a)) * 3;
						} else {
							checksum += Integer.valueOf(str.substring(b - a - 1,
									b - a));
						}
					} catch (NumberFormatException e) {

					}
				}

				out.writeInt(checksum);

				// The reader expects this order: chain count, marker, checksum, then these four.
				for (int a = 0; a < indexes.length; a++) {
					out.writeInt(indexes[a]);
				}
				return;

			} catch (Exception e) {

			}
		}
	}
	/**
	 * Starts at chain count 0, so the last block written always ends the chain.
	 */
	public void writeNumber(int value, FlaggedDataOutput out) {
		writeChecksummedNumber(value, 0, out);
	}
	public void showToast(String message, int duration, int gravity, int x, int y){
		controller.activity.runOnUiThread(new ShowToastTask(this,message, duration, gravity, x, y));
	}
	/**
	 * Writes the length as an int and then the chars with writeChars; readString reads the same
	 * layout. A null str or stream is swallowed by the catch.
	 */
	public void writeString(String str, FlaggedDataOutput out) {
		try {
			out.writeInt(str.length());
			out.writeChars(str);
		} catch (Exception e){ }
	}
	/**
	 * Rotates pt in place by rad radians around (offsetX, offsetY). It converts the point to an
	 * angle and distance from that pivot, adds rad, and converts back.
	 */
	public void rotatePoint(GamePoint pt, float offsetX, float offsetY,
			float rad) {
		float atan = (float) (rad + Math.atan2(pt.y - offsetY, pt.x - offsetX));
		float dstnc = FloatMath
				.sqrt(((pt.x - offsetX) * (pt.x - offsetX))
						+ ((pt.y - offsetY) * (pt.y - offsetY)));
		pt.x = offsetX + dstnc * FloatMath.cos(atan);
		pt.y = offsetY + dstnc * FloatMath.sin(atan);
	}
	
	/**
	 * When a dialog is already held, this clears hover and focus on head.prev and marks the new
	 * item selected; the first dialog is inserted without that flag.
	 */
	public void prepareDialog(PopupItem item) {
		if (dialogHolder.head != null) {
			((PopupItem) ((PopupItem) dialogHolder.head).prev).hoverIndex = -1;
			((PopupItem) ((PopupItem) dialogHolder.head).prev).focusIndex = -1;
			item.selected=true;
		}
		GameController.insertNode(item,dialogHolder);
	}
	public void closeOutput(FlaggedDataOutput out) {
		if (out != null) {
			try {
				out.close();
			} catch (Exception e) {

			}
		}
	}
	/**
	 * Reads from the private preferences file named "pref_" + name; setPrefInt writes to the same
	 * file, so both calls need the same name.
	 */
	public int getPrefInt(String name, String key, int defvalue) {
		return controller.activity.getApplicationContext()
				.getSharedPreferences("pref_"+name, Context.MODE_PRIVATE).getInt(key, defvalue);
	}
	/**
	 * Returns null on any read failure, including a short stream, rather than a partial string; a
	 * zero length gives an empty string.
	 */
	public String readString(FlaggedDataInput in) {
		String str = null;
		try {
			int len = in.readInt();
			str = "";
			for (int a = 0; a < len; a++) {
				str += in.readChar();
			}
		} catch (Exception e) {
			str = null;
		}
		return str;
	}
	public void markOutputClosed(FlaggedDataOutput out) {
		if (out != null) {
			out.flagged = true;
		}
	}
	/**
	 * Rotates four (x, y) pairs stored in out[0..7] in place, the same way rotatePoint does; out
	 * needs at least eight entries.
	 */
	public  void rotateAll(float[] out, float offsetX, float offsetY, float rad) {
		for (int a = 0; a < 4; a++) {
			float atan = (float) (rad + Math.atan2(out[a * 2 + 1] - offsetY,
					out[a * 2] - offsetX));
			float dstnc = FloatMath.sqrt(((out[a * 2] - offsetX) * (out[a * 2] - offsetX))
					+ ((out[a * 2 + 1] - offsetY) * (out[a * 2 + 1] - offsetY)));
			out[a * 2] = offsetX + dstnc * FloatMath.cos(atan);
			out[a * 2 + 1] = offsetY + dstnc * FloatMath.sin(atan);
		}
	}
	/**
	 * Fills shuffled[0..count-1] with 0..count-1, then swaps each position a with a random
	 * position from a to count-1 (a Fisher–Yates shuffle); the array must hold at least count
	 * entries.
	 */
	public void shuffle(int[] shuffled, int count) {

	    for (int a = 0; a < count; a++) {
	        shuffled[a] = a;
	    }

	    for (int a = 0; a < count; a++) {
	        int temp = shuffled[a];
	        int shild = randomInt(count-a)+a;
	        shuffled[a] = shuffled[shild];
	        shuffled[shild] = temp;
	    }

	}
public void openUrl(String url) {
		
		controller.activity.runOnUiThread(new OpenUrlTask(this, url));
	}
	public void shareToLine(String message){
		String url="line://msg/text/?";
		if(settings.carrierStoreBuild){
			url+=message+
					"%e3%82%b2%e3%83%bc%e3%83%a0%e3%82%b9%e3%82%bf%e3%82%b8%e3%82%aa%20%28%ef%bd%80%28%28%e3%82%a8%29%c2%b4%29%e3%82%9e%e3%82%b2%e3%83%bc%e3%83%a0%21%0d%0a"+
					"http%3a%2f%2fpass%2eauone%2ejp%2fapp%2fdetail%3fapp_id%3d"+settings.carrierAppId;
		}else if (GameController.isJapanese) {
			url+=message+
					"%e3%82%b2%e3%83%bc%e3%83%a0%e3%82%b9%e3%82%bf%e3%82%b8%e3%82%aa%20%28%ef%bd%80%28%28%e3%82%a8%29%c2%b4%29"+
					"%e3%82%9e%e7%84%a1%e6%96%99%e3%82%b2%e3%83%bc%e3%83%a0%21%20iPhone%20%26%20Android%0d%0ahttp%3a%2f%2fgamestudio%2eexample";
		}else {
			url+=message+
			"GAMESTUDIO%20%28%ef%bd%80%28%28%e3%82%a8%29%c2%b4%29%e3%82%9e"+
			"FREE%20GAME%21%20iPhone%20%26%20Android%0d%0ahttp%3a%2f%2fgamestudio%2eexample%2fe";

		}
		openUrl(url);
		GameController.sendEvent(controller.activity, controller.config.analyticsId, "system","social","line");
		GameController.sendEvent(controller.activity, "UA-00000000-0", "social", "[a]"+controller.config.screenName, "line");
	}
	/**
	 * Stores message, a blank line and a site footer in controller.shareText; unlike shareToLine,
	 * this also has a Korean branch.
	 */
	public void setShareText(String message){
		controller.shareText=message + "\n\n";
		if(settings.carrierStoreBuild){
				controller.shareText+=
						"ゲームスタジオ\n"+
						"http://pass.auone.jp/app/detail?app_id="+settings.carrierAppId;
		}else if (GameController.isJapanese) {
			controller.shareText+=
				"ゲームスタジオ\n"+
				"http://gamestudio.example";
		}else if(GameController.isKorean){
			controller.shareText+=
					"WebSite\n"
				    +"http://gamestudio.example/k";
			
		} else {
			controller.shareText+=
				"WebSite\n"+
				"http://gamestudio.example/e";
		}
	}
	/**
	 * The path of value + ".png" in the files directory is appended straight after the scheme
	 * text, with no separator added.
	 */
	public void shareImageToLine(String value){
		
		String path=controller.activity.getFilesDir() + "/"+ value + ".png";
		openUrl("line://msg/image"+path);
		GameController.sendEvent(controller.activity, controller.config.analyticsId, "system","social","line_card");
		GameController.sendEvent(controller.activity, "UA-00000000-0", "social", "[a]"+controller.config.screenName, "line_card");
	}
	/**
	 * Stores message in controller.lastMessage before either path. It then opens the tweet dialog
	 * if an access token is saved, or else starts TwitterActivity, handing over the controller
	 * through the static pendingState.
	 */
	public void postToTwitter(String message){
		controller.lastMessage=message;
		
		if(TweetController.hasAccessToken(controller.activity.getApplicationContext())){
			TweetController post=new TweetController(controller);
			post.showTweetDialog();

		}else{
			Intent intent = new Intent(controller.activity, TwitterActivity.class);
			TwitterActivity.pendingState=controller;
			controller.activity.startActivity(intent);
		}
	}
	/**
	 * The name is appended to the files directory path with no separator, so str must begin with
	 * "/" to land inside that directory. Returns null if the stream cannot be opened.
	 */
	public FlaggedDataOutput openWriteFile(String str) {
		FlaggedDataOutput o = null;
		try {
			o = new FlaggedDataOutput(new DataOutputStream(
					new FileOutputStream(
							controller.activity.getApplicationContext()
									.getFilesDir() + str)));
		} catch (Exception e) {

		}
		return o;
	}
	public FlaggedDataOutput recreateWriteFile(String str) {
		
		controller.activity.deleteFile(str);
		return openWriteFile(str);
	}
	/**
	 * Same path rule as openWriteFile; returns null if the file cannot be opened, e.g. when it
	 * does not exist yet.
	 */
	public FlaggedDataInput openReadFile(String str) {
		FlaggedDataInput in = null;
		try {
			in = new FlaggedDataInput(new DataInputStream(
					new FileInputStream(
							controller.activity
									.getApplicationContext().getFilesDir()
									+ str)));
		} catch (Exception e) {

		}
		return in;
	}
	/**
	 * Returns null if the file cannot be opened or its contents fail to decode.
	 */
	public Number readNumberFile(String str) {
		FlaggedDataInput in = openReadFile(str);
		Number num = null;
		if (in != null) {
			num = readChecksummedNumber(in);
			closeInput(in);
		}

		return num;
	}
	/**
	 * Gives 0 to max-1 for a positive max, since % max leaves such values unchanged; for max 0 the
	 * NaN from % 0 casts to 0.
	 */
	public int randomInt(int max){
		return (int)(Math.random()*max%max);
	}
	public String readStringFile(String str) {
		FlaggedDataInput in = openReadFile(str);
		String s = null;
		if (in != null) {
			s = readString(in);
			closeInput(in);
		}
		return s;
	}
	public int containsAppName(String name){
		return(name.indexOf("selvevik"));
	}
	/**
	 * Splits each non-null string with limit -1, so trailing empty fields are kept, and collects
	 * the String[] results. Null entries are dropped, and a null list returns null.
	 */
	public ArrayList splitAll(ArrayList al, String regex) {
		if (al == null) {
			return null;
		}
		ArrayList ret = new ArrayList();
		for (int a = 0; a < al.size(); a++) {
			String str = (String) al.get(a);
			if (str != null) {
				String strary[] = str.split(regex, -1);
				if (strary != null && strary.length > 0) {
					ret.add(strary);
					continue;
				}

			}
		}
		return ret;
	}
	/**
	 * commit writes the value synchronously before returning.
	 */
	public void setPrefInt(String name, String key, int value) {
		SharedPreferences sp = controller.activity.getApplicationContext()
				.getSharedPreferences("pref_"+name,Context.MODE_PRIVATE);
		SharedPreferences.Editor ed=sp.edit();
		ed.putInt(key, value);
		ed.commit();
	}
	public void closeInput(FlaggedDataInput in) {
		if (in != null) {
			try {
				in.close();
			} catch (Exception e) {

			}
		}
		
	}
	/**
	 * Nothing is posted while exiting or when config.skipPlayerReports is set.
	 */
	public void reportEvent(String... params) {
		if (controller.exiting || controller.config.skipPlayerReports) {
			return;
		}

		// A new AdLoader is created for each report.
		AdLoader adloader = new AdLoader(controller);
		adloader.postPlayerDataUpdate(params);
	}
	public void markInputClosed(FlaggedDataInput in) {
		if (in != null) {
			in.headerRead = true;
		}
	}
	/**
	 * Lists package names of non-system apps, matching name exactly when flag is true or as a
	 * substring otherwise.
	 */
	public ArrayList findInstalledPackages(String name,boolean flag) {
		ArrayList al = new ArrayList();
		List<ApplicationInfo> packs = controller.activity.getPackageManager().getInstalledApplications(
				PackageManager.GET_UNINSTALLED_PACKAGES);
		for (ApplicationInfo pack : packs) {
			if(pack == null)continue;
			if((pack.flags & ApplicationInfo.FLAG_SYSTEM) > 0)continue;
			if (flag ? pack.packageName.equals(name) : pack.packageName
					.indexOf(name) != -1) {
				Logger.trace(pack.packageName);
				al.add(pack.packageName);
			}
		}
		return al;
	}
	public void openTwitterEmpty() {
		postToTwitter("");
	}
	/**
	 * A null stream from openWriteFile writes nothing, because writeChecksummedNumber catches the
	 * error and closeOutput skips null.
	 */
	public void writeIntFile(String str, int v) {
		FlaggedDataOutput out = openWriteFile(str);
		writeNumber(v, out);
		closeOutput(out);
	}
	public void showError(String title, String message) {
		prepareDialog(new MessageDialog(this, title, message,"ＯＫ", null, null));
	}
	public boolean hasDialog() {
		return dialogHolder.head != null;
	}
	/**
	 * Chooses the language by checking isJapanese before isKorean, falling back to English.
	 */
	public void showNetworkError(){
		if (GameController.isJapanese){
			showError("エラー",
				"ネットワークに接続できませんでした");
		}else if(GameController.isKorean){
			showError("에러","네트워크에 접속되지 않습니다");
		}else{
			showError("error", "Could not connect to the Network");
		}
	}
	boolean loading=false;
	/**
	 * ShowProgressTask checks loading on the UI thread, so a hideLoading call made before that
	 * task runs keeps the dialog from appearing.
	 */
	public void showLoading(){
		loading=true;
		controller.activity.runOnUiThread(new ShowProgressTask(this));
	}
	public void hideLoading() {
		loading=false;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog=null;
	}
	
	/**
	 * Picks a page from a store prefix ("k" or "a") plus a language letter. The exiting path uses
	 * a different host and sends no analytics event, and carrier builds show a confirmation popup
	 * instead of opening a page.
	 */
	public void  openWebsite() {
		String call;
		if (settings.amazonStoreBuild) {
			call = "k";
		} else {
			call = "a";
		}
		if (controller.exiting) {
			if (controller.config.carrierStoreBuild) {
				prepareDialog(new InfoSitePopup(this,"ゲームスタジオwebサイト\n"+"にアクセスしますか？",
								"＊ここから先は\n"+"auスマートパス外です", "はい", "いいえ",
								null));

			} else if (GameController.isJapanese) {
				this.controller.storageHelper.openUrl("http://gamestudio-info.example/"+call+"j.html");
			} else if (GameController.isKorean) {
				this.controller.storageHelper.openUrl("http://gamestudio-info.example/"+call+"k.html");
			}else {
				this.controller.storageHelper.openUrl("http://gamestudio-info.example/"+call+"e.html");
			}
		} else {
			if (controller.config.carrierStoreBuild) {
				prepareDialog(new JpSitePopup(this, "ゲームスタジオwebサイト\n"+"にアクセスしますか？",
								"＊ここから先は\n"+"auスマートパス外です", "はい", "いいえ",
								null));
			} else if (GameController.isJapanese) {
				this.controller.storageHelper.openUrl("http://gamestudio.example/"+call+"j.html");
			} else if (GameController.isKorean) {
				this.controller.storageHelper.openUrl("http://gamestudio.example/"+call+"k.html");
			}else {
				this.controller.storageHelper.openUrl("http://gamestudio.example/"+call+"e.html");
			}
			GameController.sendEventNoLabel(controller.activity, controller.config.analyticsId, "system","selvevik_web");
		}
	}
	/**
	 * Returns false when there is no active network, and otherwise whether it is connected.
	 */
	public boolean isNetworkAvailable() {
		boolean ret = true;
		ConnectivityManager cm = (ConnectivityManager) this.controller.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		ret = (cm.getActiveNetworkInfo() != null) ? cm.getActiveNetworkInfo()
				.isConnected() : false;
		return ret;
	}
	/**
	 * The overlay icon is shown and hidden on the UI thread, and never for carrier builds.
	 */
	public void showNewAppIcon(){
		Logger.trace("showNewAppIcon");
		if(!controller.config.carrierStoreBuild){
			controller.activity.runOnUiThread(new ShowOverlayTask(this));
		}
	}
	public void hideNewAppIcon(){
		if(!controller.config.carrierStoreBuild){
			controller.activity.runOnUiThread(new HideOverlayTask(this));
		}
	}
	public void loadResources(){
		if(!controller.config.carrierStoreBuild){
			controller.hudOverlay.load();
		}
	}
	/**
	 * Each of location, language and region holds three-digit decimal character codes, read from
	 * the last group to the first, so each string's characters are appended in reverse. For
	 * example, six digits give two characters, the one coded by the last three digits first.
	 * Digits beyond a multiple of three are ignored, and non-digit text throws
	 * NumberFormatException.
	 */
	public void buildPackageName() {
		controller.engineBridge.packageName="";
		for (int b = 0, n = 3; b < n; b++) {
			String str[] = { settings.location, settings.language,
					settings.region };
			for (int a = str[b].length() / 3 - 1; a >= 0; a--) {
				int ascii = Integer.parseInt(str[b].substring(a * 3, (a + 1) * 3));
				controller.engineBridge.packageName += String.valueOf((char) ascii);
			}
		}
	}

	/**
	 * Reads the packageName that buildPackageName assembles; each buffer holds 8 floats (32 bytes)
	 * in native byte order.
	 */
	public void initVertexBuffers() {
		if (controller.engineBridge.packageName.indexOf("app") != -1) {
			controller.screenLayout.floatsBufferA = ByteBuffer.allocateDirect(4 * 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
			controller.screenLayout.floatsBufferB = ByteBuffer.allocateDirect(4 * 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
		}
	}
	public void writeStringFile(String str, String data) {
		FlaggedDataOutput out = openWriteFile(str);
		writeString(data, out);
		closeOutput(out);
	}
	public float distanceBetween(float firstPos_x, float firstPos_y,
			float secondPos_x, float secondPos_y) {
		return FloatMath
				.sqrt((firstPos_x - secondPos_x)
						* (firstPos_x - secondPos_x)
						+ (firstPos_y - secondPos_y)
						* (firstPos_y - secondPos_y));
	}

/**
 * Truncates maxIndex to int before scaling, so 2.9 behaves like 2 and gives 0 or 1.
 */
public int randomIndex(float maxIndex) {
			return (int)(Math.random() * (int)maxIndex % (int)maxIndex);
}
}
