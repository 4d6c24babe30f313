/*
 * Sends a GET for each of an ad's impressions whose requested flag is clear, setting the flag
 * first so later runs skip it unless ImpressionCallback reports a failure, and afterwards passes
 * itself to ThreadUtil.cancelTask.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import java.util.ArrayList;

import jp.co.cyberagent.adtechstudio.common.net.HttpClient;
import jp.co.cyberagent.adtechstudio.common.thread.ThreadUtil;

class ImpressionRunnable implements Runnable {
    private final Ad ad;

    ImpressionRunnable(Ad ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        // ad.impressions is cast to ArrayList<Impression>, so each element must be an Impression.
        for (final Impression impression : (ArrayList<Impression>) ad.impressions) {
            if (!impression.requested) {
                impression.requested = true;

                HttpClient.request("GET", impression.url, null, 5000.0F, new ImpressionCallback(this, impression));
            }
        }
        ThreadUtil.cancelTask(this);
    }
}
