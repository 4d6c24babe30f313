/*
 * Holds an image's ID, URL, file name and number; null strings keep the "-1" defaults and findById
 * looks entries up by ID.
 */
package jp.obdeTia;

import android.view.View;

import java.util.ArrayList;

class ImageInfo {
	public String ID = "-1";
	public String URL = "-1";
	public String fileName = "-1";
	int number = 0;
	View view = null;
	
	public ImageInfo(String getID, String getURL, String getFileName, String getNumber){
		if(getID!=null){
			ID = getID;
		}
		if(getURL!=null){
			URL = getURL;
		}
		if(getFileName!=null){
			fileName = getFileName;
		}
		// Removes every ".jpg" occurrence, not only a trailing one, e.g. "a.jpg.jpg" becomes "a".
		fileName = fileName.replace(".jpg", "");
		try {
			// parseInt throws NumberFormatException on null as well, so a missing number also
			// becomes 0.
			number = Integer.parseInt(getNumber);
		} catch (NumberFormatException ex) {
			number = 0;
		}

	}
	/**
	 * Linear scan that returns the first entry with an equal ID, or null when none matches or id
	 * is null.
	 */
	public static ImageInfo findById(ArrayList<ImageInfo> list, String id) {

		if (id != null) {
			for (ImageInfo data : list) {
				if (data.ID.equals(id)) {
					return data;
				}
			}
		}
		return null;
	}
}
