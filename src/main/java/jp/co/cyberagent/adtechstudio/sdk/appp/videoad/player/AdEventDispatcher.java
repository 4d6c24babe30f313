/*
 * Routes ad lifecycle and landing-page events to registered listeners by ad id. Each delivery is
 * posted to the main thread through ThreadUtil. Video callbacks and landing-page delegates live in
 * two static maps that every caller shares. AdEventTask and LandingPageEventTask read from these
 * maps when they run. A listener only receives events that are notified after it has been
 * registered.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.co.cyberagent.adtechstudio.common.debug.DebugLog;
import jp.co.cyberagent.adtechstudio.common.util.StringUtils;
import jp.co.cyberagent.adtechstudio.common.thread.ThreadUtil;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.VideoAdRequest;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.LandingPageDelegate;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.VideoAdCallback;

/**
 * 広告イベント配信クラス
 */
public class AdEventDispatcher {

    /**
     * Keyed by ad id, and a null id is stored under the empty string. notifyAdEvent treats an
     * empty key as matching every request. The map is a raw HashMap with no synchronization.
     */
    private static final HashMap adDelegates = new HashMap();

    /**
     * Package-visible so that LandingPageEventTask can look delegates up when it runs. Entries
     * stay until removeLPDelegateAll clears them all.
     */
    static final HashMap landingPageDelegates = new HashMap();


    /**
     * Posts one task for each callback whose key equals adRequest.adId or is empty. For example,
     * keys "A" and "" with adId "A" give two deliveries, while key "B" gives none. A null
     * adRequest delivers nothing.
     */
    public static void notifyAdEvent(String eventType, VideoAdRequest adRequest) {
        HashMap delegateMap = getAdDelegates();
        for (Iterator iterator = delegateMap.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, VideoAdCallback> e = (Map.Entry<String, VideoAdCallback>) iterator.next();
            String key = e.getKey();
            if (adRequest != null && (key.equals(adRequest.adId) || StringUtils.isEmpty(key))) {
                dispatchAdEvent(eventType, adRequest, e.getValue());
            }
        }
    }

    private static void dispatchAdEvent(String eventType, VideoAdRequest adRequest, VideoAdCallback adDelegate) {
        ThreadUtil.postToMain(new AdEventTask(eventType, adDelegate, adRequest));
    }

    public static void addLandingPageDelegate(String adId, LandingPageDelegate lpDelegate) {
        DebugLog.log("notifyEventForLP addDelegate 1 " + adId);
        if(!TextUtils.isEmpty(adId)) {
            DebugLog.log("notifyEventForLP addDelegate 2 " + adId);
            // TextUtils.isEmpty is true for null, so null and empty ids never reach this put and
            // no delegate is stored under the empty key.
            landingPageDelegates.put(adId == null ? "" : adId, lpDelegate);
        }
    }

    public static void addAdDelegate(String adId, VideoAdCallback adDelegate) {
        // A later call with the same id replaces the earlier callback.
        adDelegates.put(adId == null ? "" : adId, adDelegate);
    }

    public static HashMap getAdDelegates() {
        return adDelegates;
    }

    public static void removeLPDelegateAll() {
        landingPageDelegates.clear();
    }

    public static void notifyLandingPageEvent(String eventType, String adId){
        // The delegate lookup is deferred to the task's run, so a delegate added before the posted
        // task executes is still found.
        ThreadUtil.postToMain(new LandingPageEventTask(adId, eventType));
    }
}
