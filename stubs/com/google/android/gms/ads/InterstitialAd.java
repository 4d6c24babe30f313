/*
 * Stand-in for the Google Mobile Ads SDK's interstitial (com.google.android.gms.ads), which no
 * registry serves. No network: loadAd() finishes loading on the main looper unless fail is set;
 * show() puts it on screen until close().
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public static boolean fail;
    /** The interstitial on screen, or null. */
    public static InterstitialAd showing;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> loaded = !fail);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            showing = this;
        }
    }

    public static void close() {
        showing = null;
    }
}
