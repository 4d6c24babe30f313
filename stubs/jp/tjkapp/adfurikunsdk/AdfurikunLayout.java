/*
 * Stand-in for the Adfurikun ad SDK's banner/icon view (jp.tjkapp.adfurikunsdk), which no
 * registry serves. No network: once its rotation runs, the view shows a solid placeholder naming
 * the network (on the main looper); with fail set, or without an app key, it stays empty.
 */
package jp.tjkapp.adfurikunsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdfurikunLayout extends TextView {
    public static boolean fail;
    private String appKey = "";
    private boolean rotating;

    public AdfurikunLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setAdfurikunAppKey(String key) {
        appKey = key;
    }

    /** Placeholders have no transition. */
    public void setTransitionType(int type) {
    }

    public void startRotateAd() {
        rotating = true;
        nextAd();
    }

    public void restartRotateAd() {
        startRotateAd();
    }

    public void stopRotateAd() {
        rotating = false;
    }

    public void nextAd() {
        if (!rotating) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean ok = !fail && appKey.length() > 0;
            setBackgroundColor(ok ? 0xFFC62828 : Color.TRANSPARENT);
            setText(ok ? "adfurikun" : "");
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        rotating = false;
    }
}
