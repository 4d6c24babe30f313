/*
 * Holds one click-tracking entry, parsed from a node's "text" and "id" attributes. trackProgress
 * sends a GET for every entry in the ad's click trackings, with the elapsed time placed into the
 * duration placeholder. Unlike the keyed variant, it does not match entries by id.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Node;

import jp.co.cyberagent.adtechstudio.common.net.HttpClient;
import jp.co.cyberagent.adtechstudio.common.date.DateUtil;

public class TrackingEvent implements XmlParser {
	public String trackingId;
	public String url;
	boolean tracked;
	public static void trackProgress(Ad ad, int millis) {
		String elapsedTime = DateUtil.formatDuration(millis);
		HashMap variables = new HashMap();
		variables.put("${duration}", elapsedTime);
		sendTracking(ad, variables, true);
	}
	private static void sendTracking(Ad ad, HashMap variables, boolean once) {
		for (Iterator i = ad.linearCreative.clickTrackings.iterator(); i.hasNext();) {
			TrackingEvent event = (TrackingEvent) i.next();
			// With once true, as trackProgress passes it, an entry already marked tracked is
			// skipped. TrackingEventCallback clears the mark on failure.
			if (!once || !event.tracked) {
				event.tracked = true;
				String replacedUrl = XmlHelper.replacePlaceholders(variables, AdConstants.durationPlaceholders, event.url);
				HttpClient.request("GET", replacedUrl, null, 5000, new TrackingEventCallback(event));
			}
		}
	}
	@Override
	public void parseXml(Node node) {
		HashMap<String, String> attrs = XmlHelper.attributesToMap(node);
		url = attrs.get("text");
		trackingId = attrs.get("id");
	}
}
