/*
 * Stand-in for the AMoAd ad SDK's wall screen (com.amoad.amoadsdk), which no registry serves.
 * No network: the wall is a full-screen solid placeholder naming the network, closed with BACK;
 * with fail set it closes at once.
 */
package com.amoad.amoadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AMoAdSdkWallActivity extends Activity {
    public static boolean fail;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        if (fail) {
            finish();
            return;
        }
        TextView v = new TextView(this);
        v.setBackgroundColor(0xFF00838F);
        v.setTextColor(Color.WHITE);
        v.setGravity(Gravity.CENTER);
        v.setText("AMoAd wall");
        setContentView(v);
    }
}
