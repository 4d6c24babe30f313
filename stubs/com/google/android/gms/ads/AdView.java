/*
 * Stand-in for the Google Mobile Ads SDK's banner view (com.google.android.gms.ads), which no
 * registry serves. No network: loadAd() shows a solid placeholder naming the network, sized by
 * its AdSize, and reports onAdLoaded, or with fail set onAdFailedToLoad(3), on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public static boolean fail;
    private AdSize size = AdSize.BANNER;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String id) {
    }

    public void setAdSize(AdSize size) {
        this.size = size;
    }

    public void setAdListener(AdListener l) {
        listener = l;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (fail) {
                listener.onAdFailedToLoad(3);
                return;
            }
            float d = getResources().getDisplayMetrics().density;
            setMinWidth((int) (size.width * d));
            setMinHeight((int) (size.height * d));
            setBackgroundColor(0xFF37474F);
            setTextColor(Color.WHITE);
            setGravity(Gravity.CENTER);
            setText("AdMob");
            listener.onAdLoaded();
        });
    }

    public void destroy() {
        listener = null;
    }
}
