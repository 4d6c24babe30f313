/*
 * Converts raw Maps and Collections into org.json values by recursion: nested Maps become
 * JSONObjects, nested Collections become JSONArrays, nulls become JSONObject.NULL and any other
 * value is stored as it is. For example, {"a":[1,null],"b":{"c":"d"}} becomes the JSON
 * {"a":[1,null],"b":{"c":"d"}}.
 */
package jp.co.cyberagent.adtechstudio.common.util;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON conversion methods helpers
 *
 */
public class JsonConverter {

    /**
     * Convert a collection to a JSON array.
     */
    private static JSONArray toJsonArray(Collection array) {
        JSONArray jsonArray;
        try {

            jsonArray = new JSONArray();
            for (Object object : array) {

                if (object == null) {

                    jsonArray.put(JSONObject.NULL);

                } else if (object instanceof Collection) {

                    jsonArray.put(toJsonArray((Collection) object));

                } else if (object instanceof Map) {

                    jsonArray.put(toJsonObject((Map) object));

                } else {

                    jsonArray.put(object);
                }

            }
        } catch (Exception e) {

            // If anything fails during the loop, the partly built array is discarded and
            // org.json's own Collection constructor is used instead.
            jsonArray = new JSONArray(array);
        }

        return jsonArray;
    }

    /**
     * Convert a map to a JSON object.
     */
    public static JSONObject toJsonObject(Map map) {

        JSONObject jsonObject;
        try {

            jsonObject = new JSONObject();
            for (Object objectTmp : map.entrySet()) {

                Map.Entry entry = (Map.Entry) objectTmp;
                // Keys must be Strings; any other key type throws ClassCastException, which leads
                // to the fallback below.
                String key = (String) entry.getKey();
                Object object = entry.getValue();

                if (object == null) {

                    jsonObject.put(key, JSONObject.NULL);

                } else if (object instanceof Collection) {

                    jsonObject.put(key, toJsonArray((Collection) object));

                } else if (object instanceof Map) {

                    jsonObject.put(key, toJsonObject((Map) object));

                } else {

                    // put rejects NaN or infinite numbers with JSONException, which also sends the
                    // whole map to the fallback.
                    jsonObject.put(key, object);
                }

            }
        } catch (Exception e) {

            // The fallback converts the whole map with org.json's own constructor, dropping any
            // entries already added.
            jsonObject = new JSONObject(map);
        }

        return jsonObject;
    }

}
