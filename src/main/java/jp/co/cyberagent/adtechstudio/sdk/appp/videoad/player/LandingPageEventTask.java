/*
 * Looks up the landing-page delegate registered for an ad id in
 * AdEventDispatcher.landingPageDelegates, at run time rather than at construction. It then calls
 * the delegate method that matches the event string.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.text.TextUtils;

import jp.co.cyberagent.adtechstudio.common.debug.DebugLog;
import jp.co.cyberagent.adtechstudio.common.thread.ThreadUtil;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.LandingPageDelegate;

class LandingPageEventTask implements Runnable {
    private final String videoAdId;
    private final String eventType;

    LandingPageEventTask(String id, String type){
        videoAdId = id;
        eventType = type;
    }

    @Override
    public void run() {
        // Null or empty ids skip delivery. This matches addLandingPageDelegate, which never stores
        // such keys.
        if(!TextUtils.isEmpty(videoAdId)) {
            DebugLog.log("notifyEventForLP videoAdId " + videoAdId);
            LandingPageDelegate delegate = (LandingPageDelegate)AdEventDispatcher.landingPageDelegates.get(videoAdId);
            // When no delegate is registered for the id, the task does nothing and cancelTask is
            // not called for it.
            if (delegate != null) {
                DebugLog.log("notifyEventForLP delegate " + delegate);
                if (eventType.equals("EVENT_TYPE_ON_CLOSE"))
                    delegate.onClose();
                else if (eventType.equals("EVENT_TYPE_ON_FAIL"))
                    delegate.onFail();
                else if (eventType.equals("EVENT_TYPE_ON_LAUNCH_EXTERNAL_BROWSER"))
                    delegate.onLaunchExternalBrowser();
                // Reached for any event string once a delegate exists, including strings that
                // matched no method.
                ThreadUtil.cancelTask(this);
            }
        }
    }
}
