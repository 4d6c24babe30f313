/*
 * Walks the tracking events of the ad's linear creative and calls VastTrackingEvent.fireTracking
 * with params for each one whose event name equals eventName. When the walk is done it passes
 * itself to ThreadUtil.cancelTask.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.cyberagent.adtechstudio.common.thread.ThreadUtil;

class TrackingRunnable implements Runnable {
    private final Ad                ad;
    private final String                      eventName;
    private final boolean                     noDuplication;
    private final HashMap<String, String>     params;
    
    TrackingRunnable(Ad ad, String eventName, boolean noDuplication, HashMap<String, String> params) {
        this.ad = ad;
        this.eventName = eventName;
        this.noDuplication = noDuplication;
        this.params = params;
    }

    @Override
    public void run() {
        for (final VastTrackingEvent e : (ArrayList<VastTrackingEvent>) ad.linearCreative.trackingEvents) {
            // The name comparison is exact and case-sensitive, and every matching event is fired,
            // not just the first.
            if (e.event.equals(eventName)) {
                // With noDuplication false a matching event fires on every run; with true an event
                // whose requested flag is still set is skipped.
                if (!noDuplication || !e.requested) {
                    VastTrackingEvent.fireTracking(params, e);
                }
            }
        }
        ThreadUtil.cancelTask(this);
    }
}
