/*
 * Parses cookie strings into maps, and reads or writes cookies through Android's CookieManager,
 * syncing writes with CookieSyncManager. init creates the sync manager that setCookie2 and
 * stopSync later fetch through getInstance, so init must run first.
 */
package com.socdm.adgeneration.utils;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Cookie処理を行う
 */
public class CookieHelper {

    /**
     * Cookie文字列を解析する
     */
    public static Map parseCookies(String cookieStr){
        Map cookies = new HashMap();
        // Null or empty input gives an empty map, never null.
        if(cookieStr == null || cookieStr.length() <= 0){ return cookies; }

        // The -1 limit keeps trailing empty pieces; they have empty names and are skipped below.
        String[] list = cookieStr.split(";", -1);
        for(String c : list){
            // Limit 2 keeps any later '=' in the value, so "a=1; t=x=y" gives {a=1, t=x=y}.
            String[] cookie = c.trim().split("=", 2);
            if(cookie[0].length() <= 0){ continue; }
            // "="を含まない要素は値を空文字として扱う
            cookies.put(cookie[0], cookie.length > 1 ? cookie[1] : "");
        }
        return cookies;
    }

    /**
     * Cookie設定を行う。
     * cookieNameが空の場合、設定しない
     * Domainはurlに応じて決める
     */
    public static void setCookie2(String url, String cookieName, String value, String expire){
        String domain;
        if (cookieName == null || cookieName.length() <= 0){
            return;
        }

        // The first matching substring picks the domain; a null url throws here.
        if (url.contains("delivery.adserver.example")) {
            domain = "delivery.adserver.example";
        } else if (url.contains(".partner.example")) {
            domain = ".partner.example";
        } else {
            domain = "staging.sandbox.example";
        }
        // An empty or null expire adds no expires attribute, e.g. "id=5; domain=...; path=/;".
        CookieManager.getInstance().setCookie(
                url,
                cookieName + "=" + value + "; domain=" + domain + "; path=/;" + (expire != null && expire.length() > 0 ? "expires=" + expire + ";" : "")
        );
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Cookie取得を行う
     */
    public static String getCookie(String url){
        return CookieManager.getInstance().getCookie(url);
    }

    public static void stopSync(){
        CookieSyncManager.getInstance().stopSync();
    }
    /**
     * Cookie管理の初期化を行う。
     */
    public static void init(Context context) {
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().removeExpiredCookie();
    }
}
