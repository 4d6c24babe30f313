/*
 * Writes downloaded video data into a "vcache" subdirectory of the app cache, taking either a
 * stream or a byte array and naming the file from its URL. cacheVideo stores the written path on
 * the ad so that playback can use the local file, while getCachedPath only returns the path.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;

import jp.co.cyberagent.adtechstudio.common.util.FileUtils;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.Ad;

public class VideoCache {
    private static String cacheFromStream(String url, BufferedInputStream bufferedInputStream, Context context) {
        File nestedCacheFile = FileUtils.getNestedCacheFile("vcache", FileUtils.guessFileName(url), context);
        FileUtils.ensureSubdirectory(context.getCacheDir(), "vcache", context);
        if (FileUtils.writeStreamToFile(bufferedInputStream, nestedCacheFile)) {
            return nestedCacheFile.getAbsolutePath();
        }
        // A null return means the write did not succeed. cacheVideo turns it into false, and
        // getCachedPath passes it through unchanged.
        return null;
    }

    private static String cacheFromBytes(String url, byte[] bytes, Context context) {
        File nestedCacheFile = FileUtils.getNestedCacheFile("vcache", FileUtils.guessFileName(url), context);
        FileUtils.ensureSubdirectory(context.getCacheDir(), "vcache", context);
        if (FileUtils.writeBytesToFile(bytes, nestedCacheFile)) {
            return nestedCacheFile.getAbsolutePath();
        }
        return null;
    }

    public static boolean cacheVideo(Ad ad, BufferedInputStream bufferedInputStream, Context context) {
        String cacheFromStream = cacheFromStream(ad.videoUrl, bufferedInputStream, context);
        if (cacheFromStream == null) {
            return false;
        }
        // Only a successful write sets cachedVideoPath, so a failed attempt leaves any earlier
        // path on the ad untouched.
        ad.cachedVideoPath = cacheFromStream;
        return true;
    }

    public static String getCachedPath(String url, byte[] bytes, Context context) {
        return cacheFromBytes(url, bytes, context);
    }
}
