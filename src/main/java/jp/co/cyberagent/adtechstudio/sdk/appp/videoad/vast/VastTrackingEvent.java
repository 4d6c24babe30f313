/*
 * Holds one VAST Tracking element, which has a URL, an event name and an optional offset, and
 * sends its tracking request. resolveOffset turns the offset into milliseconds once the video
 * length is known. fireTracking fills placeholders into the URL and sends a GET at most once per
 * object. trackEventWithDuration formats the current position and hands the event to
 * TrackingRunnable on another thread.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import java.util.HashMap;

import org.w3c.dom.Node;

import jp.co.cyberagent.adtechstudio.common.date.DateUtil;
import jp.co.cyberagent.adtechstudio.common.net.HttpClient;
import jp.co.cyberagent.adtechstudio.common.thread.ThreadUtil;

public class VastTrackingEvent implements XmlParser {

    public String  url;
    public String  event;
    public String  offset;
    public double  offsetMillis;
    public boolean requested;

    public VastTrackingEvent() {

    }

    public static void fireTracking(HashMap<String, String> variables, final VastTrackingEvent e) {
        // The flag is set before the request goes out, so a repeated call on the same event sends
        // nothing.
        if (!e.requested) {
            e.requested = true;
            String reqUrl = XmlHelper.replacePlaceholders(variables, AdConstants.durationPlaceholders, e.url);
            HttpClient.request("GET", reqUrl, null, 5000.0F, new TrackingCallback(e));
        }
    }

    //Offsetを決定
    public void resolveOffset(long videoDur) {
        // A null offset leaves offsetMillis as it was, which is 0 unless it was set earlier.
        if (this.offset == null) {
            return;
        }

        if (!this.offset.contains("%")) {
            this.offsetMillis = DateUtil.parseTime(this.offset);
        } else {
            // A percent offset scales the video length: "25%" of 8000 ms gives 25 * 8000 / 100 =
            // 2000.
            this.offsetMillis = (long) (Float.parseFloat(this.offset.replace("%", "")) * videoDur / 100f);
        }
    }

    public static void trackEventWithDuration(Ad ad, String eventName, int currentDuration, boolean noDuplication) {
        final String durStr = DateUtil.formatDuration(currentDuration);
        HashMap<String, String> variables = new HashMap<String, String>();
        variables.put("${duration}", durStr);
        queueTrackEvent(ad, eventName, variables, noDuplication);
    }

    private static void queueTrackEvent(Ad ad, String eventName, HashMap<String, String> variables, boolean noDuplication) {
        TrackingRunnable runnable = new TrackingRunnable(ad, eventName, noDuplication, variables);
        ThreadUtil.postToThread(runnable);
    }

    @Override
    public void parseXml(Node node) {
        HashMap<String, String> params = XmlHelper.attributesToMap(node);
        this.url = params.get("text");
        this.event = params.get("event");
        this.offset = params.get("offset");
    }
}
