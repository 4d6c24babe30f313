/*
 * Decodes a byte array into a String with the platform default charset.
 */
package jp.co.cyberagent.adtechstudio.common.util;

public class ByteConverter {

    public static String toStringFromBytes(byte[] bytes) {
        return new String(bytes);
    }

}
