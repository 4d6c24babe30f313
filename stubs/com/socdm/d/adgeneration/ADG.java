/*
 * Stand-in for the Ad Generation SDK's ad view (com.socdm.d.adgeneration), which no registry
 * serves. No network: start() shows a solid placeholder naming the network, sized by its frame,
 * and reports it received (hb), or with fail set onFailedToReceiveAd, on the main looper.
 */
package com.socdm.d.adgeneration;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class ADG extends TextView {
    public static boolean fail;
    private AdFrameSize frame = AdFrameSize.RECT;
    private e listener;

    public enum AdFrameSize {
        RECT(300, 250);

        final int width;
        final int height;

        AdFrameSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public ADG(Context context) {
        super(context);
    }

    public void setLocationId(String id) {
    }

    public void setAdFrameSize(AdFrameSize size) {
        frame = size;
    }

    public void setAdListener(e l) {
        listener = l;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                if (listener != null) {
                    listener.onFailedToReceiveAd();
                }
                return;
            }
            float d = getResources().getDisplayMetrics().density;
            setMinWidth((int) (frame.width * d));
            setMinHeight((int) (frame.height * d));
            setBackgroundColor(0xFF4E342E);
            setTextColor(Color.WHITE);
            setGravity(Gravity.CENTER);
            setText("Ad Generation");
            if (listener != null) {
                listener.hb();
            }
        });
    }
}
