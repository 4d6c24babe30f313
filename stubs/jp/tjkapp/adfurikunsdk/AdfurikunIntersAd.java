/*
 * Stand-in for the Adfurikun ad SDK's interstitial (jp.tjkapp.adfurikunsdk), which no registry
 * serves. No network: a registered index finishes loading on the main looper unless fail is set;
 * a shown ad stays until close() (its plain close) or customClose() (its second button) reports
 * to the listener.
 */
package jp.tjkapp.adfurikunsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class AdfurikunIntersAd {
    public static boolean fail;
    /** Registered app ids by index; "loaded" marks the ones that finished loading. */
    static final List<String> settings = new ArrayList<>();
    static final List<Integer> loaded = new ArrayList<>();
    /** Index on screen, or -1. */
    public static int showing = -1;
    static OnAdfurikunIntersAdFinishListener listener;

    private AdfurikunIntersAd() {
    }

    public static void addIntersAdSetting(Activity activity, String appId, String title, int frequency, int max, String positiveLabel, String negativeLabel) {
        final int index = settings.size();
        settings.add(appId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!fail && index < settings.size()) {
                loaded.add(index);
            }
        });
    }

    public static boolean isLoadFinished(int index) {
        return loaded.contains(index);
    }

    public static void showIntersAd(Activity activity, int index, OnAdfurikunIntersAdFinishListener l) {
        if (!isLoadFinished(index)) {
            if (l != null) {
                new Handler(Looper.getMainLooper()).post(() -> l.onAdfurikunIntersAdError(index, 0));
            }
            return;
        }
        showing = index;
        listener = l;
    }

    public static void close() {
        int index = showing;
        showing = -1;
        if (index >= 0 && listener != null) {
            listener.onAdfurikunIntersAdClose(index);
        }
    }

    public static void customClose() {
        int index = showing;
        showing = -1;
        if (index >= 0 && listener != null) {
            listener.onAdfurikunIntersAdCustomClose(index);
        }
    }

    public static void adfurikunIntersAdFinalizeAll() {
        settings.clear();
        loaded.clear();
        showing = -1;
        listener = null;
    }
}
