/*
 * Looks up response headers of an HttpURLConnection by case-insensitive name; isGzip builds on
 * that lookup so performRequest knows whether to unzip the body.
 */
package jp.co.cyberagent.adtechstudio.common.net;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpHeaderUtil {

    public static List getHeaderValues(HttpURLConnection conn, String name) {
        Map<String, List<String>> headerFields = conn.getHeaderFields();
        Set<Map.Entry<String, List<String>>> entrySet = headerFields.entrySet();
        for (Map.Entry<String, List<String>> entry : entrySet) {
            String headerName = entry.getKey();
            // The first key that matches in any letter case wins, and null is returned when none
            // matches.
            if (name.equalsIgnoreCase(headerName)) {
                return headerFields.get(headerName);
            }
        }
        return null;
    }

    public static boolean isGzip(HttpURLConnection conn) {
        List headerValues = getHeaderValues(conn, "content-encoding");
        if (headerValues != null) {
            for (int i = 0; i < headerValues.size(); i++) {
                String encoding = (String) headerValues.get(i);
                // Each value is compared whole, so "gzip" or "GZIP" matches, but a single value
                // "gzip, deflate" does not.
                if (encoding.equalsIgnoreCase("gzip")) {
                    return true;
                }
            }
        }
        return false;
    }

}
