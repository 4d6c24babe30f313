/*
 * Stand-in for the nend ad SDK's banner view (net.nend.android), which no registry serves.
 * No network: loadAd() shows a 320x50 solid placeholder naming the network and reports it
 * received (a), or with fail set reports the failure (b), on the main looper.
 */
package net.nend.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class NendAdView extends TextView {
    public static boolean fail;
    private NendAdListener listener;

    public NendAdView(Context context, int spotId, String apiKey) {
        super(context);
    }

    public void setListener(NendAdListener l) {
        listener = l;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                if (listener != null) {
                    listener.b(this);
                }
                return;
            }
            float d = getResources().getDisplayMetrics().density;
            setMinWidth((int) (320 * d));
            setMinHeight((int) (50 * d));
            setBackgroundColor(0xFF2E7D32);
            setTextColor(Color.WHITE);
            setText("nend");
            if (listener != null) {
                listener.a(this);
            }
        });
    }

    /** No rotation runs here, so there is nothing to resume. */
    public void resume() {
    }
}
