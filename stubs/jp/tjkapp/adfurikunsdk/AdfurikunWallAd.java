/*
 * Stand-in for the Adfurikun ad SDK's wall ad (jp.tjkapp.adfurikunsdk), which no registry serves.
 * No network: showWallAd marks the wall as shown once it is set up and fail is not set; close()
 * ends it and tells the listener, if one was given.
 */
package jp.tjkapp.adfurikunsdk;

import android.app.Activity;

public final class AdfurikunWallAd {
    public static boolean fail;
    static String appId;
    public static boolean showing;
    static OnWallAdCloseListener listener;

    public interface OnWallAdCloseListener {
        void onWallAdClose();
    }

    private AdfurikunWallAd() {
    }

    public static void initializeWallAdSetting(Activity activity, String id) {
        appId = id;
    }

    public static void showWallAd(Activity activity, OnWallAdCloseListener l) {
        showing = !fail && appId != null;
        listener = showing ? l : null;
    }

    public static void close() {
        boolean was = showing;
        showing = false;
        if (was && listener != null) {
            listener.onWallAdClose();
        }
    }

    public static void adfurikunWallAdFinalizeAll() {
        appId = null;
        showing = false;
        listener = null;
    }
}
