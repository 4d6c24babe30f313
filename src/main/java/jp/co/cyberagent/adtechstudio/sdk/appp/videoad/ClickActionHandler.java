/*
 * Starts ApppFullScreenPlayerActivity from the given activity, passing the ad's key as the "adId"
 * extra that the player looks up.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens an ad of Ad.adCache full screen.
 */
public class ClickActionHandler {

    public static void handleClick(String adId, Activity activity) {
        Intent intent = new Intent(activity, ApppFullScreenPlayerActivity.class);
        intent.putExtra("adId", adId);
        activity.startActivity(intent);
    }
}
