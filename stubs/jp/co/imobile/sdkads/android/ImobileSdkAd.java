/*
 * Stand-in for the i-mobile ad SDK (jp.co.imobile.sdkads.android), which no registry serves.
 * No network: a shown spot answers through its listener on the main looper, as the SDK does;
 * inline and icon spots put solid placeholders naming the network in the given container.
 * fail makes every load fail; close() closes the full-screen ad on screen.
 */
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public final class ImobileSdkAd {
    public static boolean fail;
    /** Registered spot ids, true for full-screen spots. */
    static final Map<String, Boolean> spots = new HashMap<>();
    static final Map<String, ImobileSdkAdListener> listeners = new HashMap<>();
    static ImobileSdkAdListener showing;

    private ImobileSdkAd() {
    }

    public static void registerSpotInline(Activity activity, String publisherId, String mediaId, String spotId) {
        spots.put(spotId, false);
    }

    public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId, String spotId) {
        spots.put(spotId, true);
    }

    /** No rotation runs here, so starting and stopping spots changes nothing. */
    public static void start(String spotId) {
    }

    public static void stop(String spotId) {
    }

    public static void startAll() {
    }

    public static void stopAll() {
    }

    public static void activityDestory() {
        spots.clear();
        listeners.clear();
        showing = null;
    }

    public static void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
        listeners.put(spotId, listener);
    }

    /** Full-screen ad: shown until close(). */
    public static void showAd(Activity activity, String spotId) {
        final ImobileSdkAdListener l = listeners.get(spotId);
        post(() -> {
            if (loaded(spotId, true, l)) {
                showing = l;
                if (l != null) {
                    l.onAdShowCompleted();
                }
            }
        });
    }

    /** Inline banner: a 320x50 placeholder in the container. */
    public static void showAd(Activity activity, String spotId, FrameLayout container) {
        final ImobileSdkAdListener l = listeners.get(spotId);
        post(() -> {
            if (loaded(spotId, false, l)) {
                float d = activity.getResources().getDisplayMetrics().density;
                container.addView(placeholder(activity, Color.WHITE), new FrameLayout.LayoutParams((int) (320 * d), (int) (50 * d)));
                if (l != null) {
                    l.onAdShowCompleted();
                }
            }
        });
    }

    /** Icons: iconNumber square placeholders in a row, titled in the given colour. */
    public static void showAd(Activity activity, String spotId, FrameLayout container, ImobileIconParams params) {
        final ImobileSdkAdListener l = listeners.get(spotId);
        post(() -> {
            if (loaded(spotId, false, l)) {
                int size = (int) (params.iconSize * activity.getResources().getDisplayMetrics().density);
                LinearLayout row = new LinearLayout(activity);
                for (int i = 0; i < params.iconNumber; i++) {
                    TextView icon = placeholder(activity, Color.parseColor(params.titleFontColor));
                    if (params.titleShadow) {
                        icon.setShadowLayer(2, 1, 1, Color.BLACK);
                    }
                    row.addView(icon, new LinearLayout.LayoutParams(size, size));
                }
                container.addView(row);
                if (l != null) {
                    l.onAdShowCompleted();
                }
            }
        });
    }

    /** Closes the full-screen ad on screen, if any. */
    public static void close() {
        ImobileSdkAdListener l = showing;
        showing = null;
        if (l != null) {
            l.onAdCloseCompleted();
        }
    }

    private static boolean loaded(String spotId, boolean fullScreen, ImobileSdkAdListener l) {
        if (!fail && Boolean.valueOf(fullScreen).equals(spots.get(spotId))) {
            if (l != null) {
                l.onAdReadyCompleted();
            }
            return true;
        }
        if (l != null) {
            l.onFailed(FailNotificationReason.NOT_LOADED);
        }
        return false;
    }

    private static TextView placeholder(Activity activity, int textColor) {
        TextView v = new TextView(activity);
        v.setBackgroundColor(0xFF1565C0);
        v.setTextColor(textColor);
        v.setGravity(Gravity.CENTER);
        v.setText("i-mobile");
        return v;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
