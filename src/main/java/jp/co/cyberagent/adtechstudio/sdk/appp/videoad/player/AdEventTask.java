/*
 * Delivers one ad event to one VideoAdCallback on whatever thread it runs on; AdEventDispatcher
 * posts it to the main thread. It maps the event-type string to the matching callback method and
 * passes along the stored request.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import jp.co.cyberagent.adtechstudio.common.thread.ThreadUtil;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.VideoAdRequest;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.VideoAdCallback;

class AdEventTask implements Runnable {
    private final String eventType;
    private final VideoAdCallback adDelegate;
    private final VideoAdRequest adData;

    AdEventTask(String type, VideoAdCallback callback, VideoAdRequest data) {
        eventType = type;
        adDelegate = callback;
        adData = data;
    }

    @Override
    public void run() {
        // イベントタイプに応じたデリゲートメソッドを呼ぶ
        if (eventType.equals("EVENT_TYPE_ON_START"))
            adDelegate.onStart(adData);
        else if (eventType.equals("EVENT_TYPE_ON_STOP"))
            adDelegate.onStop(adData);
        else if (eventType.equals("EVENT_TYPE_ON_FAIL_START"))
            adDelegate.onFailStart(adData);
        else if (eventType.equals("EVENT_TYPE_ON_CLICK"))
            adDelegate.onClick(adData);
        else if (eventType.equals("EVENT_TYPE_ON_CLOSE"))
            adDelegate.onClose(adData);
        else if (eventType.equals("EVENT_TYPE_ON_CONVERSION"))
            adDelegate.onConversion(adData);
        // Reached for every event type, including unrecognised strings, which call nothing. A null
        // eventType throws NullPointerException at the first equals.
        ThreadUtil.cancelTask(this);
    }
}
