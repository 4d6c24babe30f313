/*
 * Provides string helpers for emptiness checks, literal removal of spaces and newlines, URL
 * decoding, MD5 hex digests and array slicing. md5Hex and MD5Hash only choose a per-byte hex
 * format and leave the digest to md5Format.
 */
package jp.co.cyberagent.adtechstudio.common.util;

import android.annotation.SuppressLint;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils extends CoreBase {

    public static boolean isEmpty(String string) {
        return (string == null) || (string.equals(""));
    }

    public static boolean isBlank(final String string) {
        if (isEmpty(string)) {
            return true;
        } else {
            // Only newlines and spaces are stripped, so a string holding a tab or carriage return
            // is not blank.
            return string.replaceAll("\n", "").replaceAll(" ", "").equals("");
        }
    }

    public static String removeSpaces(final String string) {

        return StringUtils.replace(string, " ", "");
    }

    public static String removeNewlines(final String string) {

        return StringUtils.replace(string, "\n", "");
    }

    public static String removeAllWhitespace(final String string) {

        // Newlines are removed first, then spaces; both are literal replacements, not regex.
        return removeSpaces(removeNewlines(string));
    }

    @SuppressLint("NewApi")
    public static InputStream toInputStream(String string) {
        // Encodes with the platform default charset.
        return new ByteArrayInputStream(string.getBytes());
    }

    public static String urldecode(String string) {
        try {
            // Plus signs become spaces; a malformed escape such as "%zz" is logged and the input
            // is returned unchanged.
            string = URLDecoder.decode(string, "UTF-8");
        } catch (Exception e) {
            Logger.error(StringUtils.class, "urldecode", "failed to decode.");
        }

        return string;
    }

    public static String MD5Hash(final String string) {

        return StringUtils.md5Hex(string, true);
    }

    public static String md5Hex(final String string, final boolean isLowerCase) {

        // Two hex digits per byte give a 32-character digest; for example, MD5Hash("") returns
        // d41d8cd98f00b204e9800998ecf8427e.
        String hash = "%02x";
        if (!isLowerCase) {
            hash = "%02X";
        }
        return StringUtils.md5Format(string, hash);
    }

    public static String md5Format(final String string, final String hash) {

        String md5Hash = "";
        try {

            MessageDigest instance = MessageDigest.getInstance("MD5");
            // Hashes the input's bytes in the platform default charset.
            instance.update(string.getBytes());
            byte[] digest = instance.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte temp : digest) {
                // Formatter prints a negative byte as its unsigned value, so -1 becomes ff.
                hexString.append(String.format(hash, temp));
            }

            md5Hash = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }

        // Stays empty if MD5 is unavailable.
        return md5Hash;
    }

    public static String[] skipFirst(String values[], final int num) {
        // num must lie between 0 and values.length; for example, skipFirst({"a","b","c"}, 1)
        // returns {"b","c"}.
        String result[] = new String[values.length - num];

        for (int index = num; index < values.length; index++) {
            result[index - num] = values[index];
        }

        return result;
    }

    public static String replace(final String text, final String searchString, final String replacement) {
        return text.replace(searchString, replacement);
    }

}
