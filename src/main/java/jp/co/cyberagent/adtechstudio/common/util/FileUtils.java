/*
 * Provides file helpers built around the app cache directory: resolving cache paths, writing
 * streams or byte arrays to files, reading a whole file into memory and guessing a file name from
 * a URL. The write helpers delete any existing file first and report failure as false instead of
 * throwing. The path helpers only build File objects and never create folders, so a nested cache
 * folder must exist, for example through ensureSubdirectory, before anything is written into it.
 */
package jp.co.cyberagent.adtechstudio.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class FileUtils {

    /**
     * Returns true when the path already exists or mkdirs created it with any missing parents;
     * false means creation failed.
     */
    public static boolean ensureSubdirectory(File parentDirectory,
            String dirName, Context context) {

        File dir = new File(parentDirectory, dirName);

        boolean result = true;
        if (!dir.exists()) {
            result = dir.mkdirs();
        }

        return result;
    }

    /**
     * Writes the given InputStream data to a file
     */
    public static boolean writeStreamToFile(InputStream inputStream, File file) {

        boolean result = false;
        // A null stream returns false; the stream is read to its end but not closed, so the caller
        // still owns it.
        if (inputStream != null) {

            if (file.exists()) {
                file.delete();
            }
            byte data[] = new byte[1024];
            try (FileOutputStream fileOutputStream = new FileOutputStream(
                        file.getPath())) {
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    fileOutputStream.write(data, 0, count);
                }

                // Reached only after a full copy; any read or write error returns false and may
                // leave a partial file behind.
                result = true;
            } catch (Exception e) {

            }
        }

        return result;
    }

    /**
     * Checks <cacheDir>/<directory>/<fileName> without creating anything.
     */
    public static boolean cacheFileExists(String directory, String fileName,
            Context context) {

        File file = getNestedCacheFile(directory, fileName, context);

        return file.exists();
    }

    public static boolean writeBytesToFile(byte[] data, File file) {

        boolean result = false;

        // Null data returns false and leaves any existing file untouched.
        if (data != null) {

            if (file.exists()) {
                file.delete();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(
                        file.getPath())) {
                fileOutputStream.write(data);

                result = true;
            } catch (Exception e) {

            }

        }
        return result;
    }

    /**
     * Get a file from the cache directory
     */
    public static File getCacheFile(String fileName, Context context) {

        return new File(context.getCacheDir(), fileName);
    }

    /**
     * Get a file trom a given folder inside the cache dir
     */
    public static File getNestedCacheFile(String directory, String fileName,
            Context context) {

        // For example, ("img", "a.png") resolves to <cacheDir>/img/a.png.
        return new File(FileUtils.getCacheFile(directory, context), fileName);
    }

    public static String guessFileName(String url) {

        // Null or empty URLs give null; otherwise the platform guesses a name from the URL alone,
        // with no content disposition or MIME type.
        if (!TextUtils.isEmpty(url)) {
            return URLUtil.guessFileName(url, null, null);
        } else {
            return null;
        }

    }

    public static String getCacheFilePath(String filename, Context context) {
        return getCacheFile(filename, context).getAbsolutePath();
    }

    public static Date lastModifiedDate(File file) {
        // File.lastModified returns 0 for a missing file, which becomes the epoch date.
        return new Date(file.lastModified());
    }

    public static byte[] readFileBytes(File file) throws IOException {

        // Reads in 10-byte chunks; read returns -1 at end of file, which ends the loop.
        byte[] ch = new byte[10];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            int count;
            while ((count = fileInputStream.read(ch)) > 0) {
                byteArrayOutputStream.write(ch, 0, count);
            }
        } catch (FileNotFoundException e) {
            // Missing-file and I/O errors reach the caller; any other exception is swallowed and
            // the bytes read so far are returned.
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {

        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (Exception e) {
            }
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }

            } catch (Exception e) {
            }
        }

        // Closing a ByteArrayOutputStream has no effect, so its contents are still available here.
        return byteArrayOutputStream.toByteArray();
    }

}
