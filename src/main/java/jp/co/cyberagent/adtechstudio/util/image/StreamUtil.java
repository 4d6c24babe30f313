/*
 * Reads an InputStream to its end into a byte array, 1024 bytes at a time.
 */
package jp.co.cyberagent.adtechstudio.util.image;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamUtil {

    public static byte[] readAllBytes(InputStream in) {
        byte[] result = null;
        // A null stream, or any exception while reading, yields null rather than a partial array;
        // the input stream itself is left open.
        if (in != null) {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            try {
                int readLen = -1;
                while ((readLen = in.read(buff)) != -1) {
                    outStream.write(buff, 0, readLen);
                    outStream.flush();
                }
                result = outStream.toByteArray();

            } catch (Exception ignored) {
            } finally {
                try {
                    outStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }
}
