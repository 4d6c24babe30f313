/*
 * Stand-in for the AMoAd ad SDK (com.amoad.amoadsdk), which no registry serves. No network, so
 * sending the device id does nothing; see AMoAdSdkWallActivity for the wall.
 */
package com.amoad.amoadsdk;

import android.content.Context;

public final class AMoAdSdk {
    private AMoAdSdk() {
    }

    public static void sendUUID(Context context) {
    }
}
