/*
 * Wraps org.json calls so that failures are logged and returned as null instead of thrown.
 * cookiesToJson chains CookieHelper's reading and parsing of a url's cookies into a JSONObject.
 * toStringOrEmpty turns a null object into "{}".
 */
package com.socdm.adgeneration.utils;

import android.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Jsonに値を設定する
     * キーがnullまたは空文字であれば何もしない
     *
     * @param json
     */
    public static JSONObject putOpt(JSONObject json, String name, String value){
        try {
            // Through putOpt, a null value leaves json unchanged; on error the same object is
            // returned.
            if (name != null && name.length() > 0) { json = json.putOpt(name, value); }
        } catch (JSONException e) {
            Log.i("ADGJsonUtils", "put:JsonPutError");
        }
        return json;
    }

    /**
     * Json文字列をJsonObjectに変換する
     */
    public static JSONObject parseJson(String jsonStr){
        JSONObject json = null;
        try {
            // Null input is sent into the same catch, so null input and malformed text both return
            // null.
            if( jsonStr == null ) throw (new JSONException("String is null"));
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            Log.i("ADGJsonUtils", "str2Json:JsonParseError");
        }
        return json;
    }

    /**
     * urlのCookieをJSONObjectに変換する
     *
     * @return cookieJson
     */
    public static JSONObject cookiesToJson(String url){
        Map cookies = CookieHelper.parseCookies(CookieHelper.getCookie(url));
        JSONObject json = null;
        try {
            // The map is passed in raw; a NullPointerException leaves json null.
            json = new JSONObject (cookies);
        } catch (NullPointerException e) {
            Log.i("ADGJsonUtils", "cookie2Json:JsonParseError");
        }
        return json;
    }

    public static String toStringOrEmpty(JSONObject json) {
        return (json != null) ? json.toString() : "{}";
    }

    // toStringOrEmptyと同じ結果を返す
    public static String toSafeJsonString(JSONObject json) {
        return toStringOrEmpty(json);
    }
}
