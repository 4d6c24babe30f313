/*
 * Caches ad media in the "vcache" cache directory, with each file named by FileUtils.guessFileName
 * of its URL. prepareAd points an ad at an existing cached video or starts a download.
 * cacheAllMedia does the same for the replacement, close-button and more-button images.
 * pendingUrls is shared static state listing video URLs whose download has started, which makes
 * tryLoadCached report no cache for that URL and keeps downloadAd from starting it twice.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.cyberagent.adtechstudio.util.image.AssetImageLoader;
import jp.co.cyberagent.adtechstudio.common.net.HttpClient;
import jp.co.cyberagent.adtechstudio.common.callback.ResultListener;
import jp.co.cyberagent.adtechstudio.common.util.FileUtils;
import jp.co.cyberagent.adtechstudio.common.thread.ThreadUtil;
import jp.co.cyberagent.adtechstudio.common.date.DateUtil;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.Ad;

public class VideoCacheManager {
	
	/**
	 * Holds ad.videoUrl values added by downloadAd. Lookups compare with equals through contains.
	 */
	static List pendingUrls;
	
	static {
		pendingUrls = new ArrayList();
	}
	
	public static void initCache(Context context) {
		VideoCacheCleanupTask task = new VideoCacheCleanupTask(context);
		ThreadUtil.postToThread(task);
	}
	
	private static void fetchUrl(String url, Context context, ResultListener listener) {
		ImageDownloadCallback callback = new ImageDownloadCallback(url, context, listener);
		// Image fetches use a 5000 ms timeout, and the result reaches the listener through
		// ImageDownloadCallback.
		HttpClient.request("GET", url, null, 5000.0F, callback);
	}
	
	private static boolean isPending(Ad ad) {
		return pendingUrls.contains(ad.videoUrl);
	}
	
	/**
	 * Returns false while the URL is pending or when no cached file exists. On a hit it sets
	 * ad.cachedVideoPath to the file's absolute path and returns true.
	 */
	public static boolean tryLoadCached(Ad ad, Context context) {
		boolean loadedCache = false;
		
		if (!isPending(ad)) {
			String fileName = FileUtils.guessFileName(ad.videoUrl);
			if (FileUtils.cacheFileExists("vcache", fileName, context)) {
				File cachedFile = FileUtils.getNestedCacheFile("vcache", fileName, context);
				ad.cachedVideoPath = cachedFile.getAbsolutePath();
				loadedCache = true;
			}
		}
		
		return loadedCache;
	}
	
	public static void prepareAd(Ad ad, Context context) {
		if (!tryLoadCached(ad, context)) {
			downloadAd(ad, context);
		}
	}
	
	private static void downloadAd(Ad ad, Context context) {
		if (!isPending(ad)) {
			// The URL is marked pending before the request starts, so a second prepareAd during
			// the download neither reads the cache nor downloads again.
			pendingUrls.add(ad.videoUrl);
			VideoCacheCallback callback = new VideoCacheCallback(ad, context);
			HttpClient.download("GET", ad.videoUrl, null, 5000.0F, callback);
		}
	}
	
	public static void cacheAllMedia(Ad videoAd, Context context) {
		// Each image is handled only when its URL is non-empty. A cached image is set on the ad at
		// once; an uncached one arrives later through its callback.
		if (!TextUtils.isEmpty(videoAd.replaceImageUrl)) {
			cacheReplaceImage(videoAd, context);
		}
		if (!TextUtils.isEmpty(videoAd.closeButtonImageUrl)) {
			cacheCloseButtonImage(videoAd, context);
		}
		if (!TextUtils.isEmpty(videoAd.moreButtonImageUrl)) {
			cacheMoreButtonImage(videoAd, context);
		}
	}
	
	private static void cacheReplaceImage(Ad videoAd, Context context) {
		if (isMediaCached(videoAd.replaceImageUrl, context)) {
			String fileName = FileUtils.guessFileName(videoAd.replaceImageUrl);
			File cachedFile = FileUtils.getNestedCacheFile("vcache", fileName, context);
			// The replacement image stores both its path and a Drawable decoded from it; the
			// button images store only the Drawable.
			videoAd.replaceImagePath = cachedFile.getAbsolutePath();
			videoAd.image = AssetImageLoader.pathToDrawable(cachedFile.getAbsolutePath());
		} else {
			fetchUrl(videoAd.replaceImageUrl, context, new ReplaceImageCallback(videoAd));  
		}
	}
	
	public static boolean isMediaCached(String url, Context context) {
		String fileName = FileUtils.guessFileName(url);
		return FileUtils.cacheFileExists("vcache", fileName, context);
	}

	/**
	 * A null list, as listOldFiles returns for a path it cannot list, is ignored.
	 */
	static void deleteFiles(ArrayList list) {
		if (list != null) {
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				File f = (File) iter.next();
				f.delete();
			}
		}
	}
	
	private static void cacheCloseButtonImage(Ad videoAd, Context context) {
		if (isMediaCached(videoAd.closeButtonImageUrl, context)) {
			String fileName = FileUtils.guessFileName(videoAd.closeButtonImageUrl);
			File cachedFile = FileUtils.getNestedCacheFile("vcache", fileName, context);
			videoAd.closeButtonImage = AssetImageLoader.pathToDrawable(cachedFile.getAbsolutePath());
		} else {
			fetchUrl(videoAd.closeButtonImageUrl, context, new CloseButtonImageCallback(videoAd));  
		}
	}
	
	private static void cacheMoreButtonImage(Ad videoAd, Context context) {
		if (isMediaCached(videoAd.moreButtonImageUrl, context)) {
			String fileName = FileUtils.guessFileName(videoAd.moreButtonImageUrl);
			File cachedFile = FileUtils.getNestedCacheFile("vcache", fileName, context);
			videoAd.moreButtonImage  = AssetImageLoader.pathToDrawable(cachedFile.getAbsolutePath()); 
		} else {
			fetchUrl(videoAd.moreButtonImageUrl, context, new MoreButtonImageCallback(videoAd));  
		}
	}
	
	static ArrayList listOldFiles(String path, String extension) {
		File directory = new File(path);
		File[] files = directory.listFiles();
		
		if (files != null) {
			ArrayList list = new ArrayList();
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				// A file qualifies when its name ends in "." plus extension and its last
				// modification is more than two days ago. Example: with extension "mp4", a file
				// modified three days ago is listed.
				if (file.isFile()
						&& file.getName().endsWith("." + extension)
						&& DateUtil.isPast(DateUtil.addDays(FileUtils
								.lastModifiedDate(file), 2))) {
					list.add(file);
				}
			}
			return list;
		}
		
		// Reached when the path is not a listable directory.
		return null;
	}

}
