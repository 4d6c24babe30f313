// Stand-in for Google Play services' advertising-id client (an ad-id service, not rebuilt here).
// This host has no such service, so the lookup always fails, as it does on a device without
// Play services; callers (the video-ad library's DeviceInfo) then keep their own stored id.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("no advertising-id service on this host");
    }

    public interface Info {
        String getId();

        boolean isLimitAdTrackingEnabled();
    }
}
