/*
 * Holds one custom-click tracking entry, parsed from a node's "text" and "id" attributes.
 * trackProgressById puts the elapsed time into the duration placeholder and sends a GET for every
 * entry on the ad's linear creative whose id matches. It marks each entry as tracked, so the entry
 * fires once until a failure clears the flag.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Node;

import jp.co.cyberagent.adtechstudio.common.net.HttpClient;
import jp.co.cyberagent.adtechstudio.common.date.DateUtil;

public class KeyedTrackingEvent implements XmlParser {
	public String trackingId;
	public String url;
	public boolean tracked;
	public static void trackProgressById(Ad ad, String patternId, int millis) {
		String elapsedTime = DateUtil.formatDuration(millis);
		HashMap variables = new HashMap();
		variables.put("${duration}", elapsedTime);
		sendKeyedTracking(ad, patternId, variables, true);
	}
	private static void sendKeyedTracking(Ad ad, String patternId, HashMap variables, boolean once) {
		for (Iterator i = ad.linearCreative.customClicks.iterator(); i.hasNext();) {
			KeyedTrackingEvent event = (KeyedTrackingEvent) i.next();
			// An entry with no id attribute, like a null patternId, never matches.
			if (event.trackingId == null || !event.trackingId.equals(patternId) || (once && event.tracked)) {
				continue;
			}
			// The flag is set before the request is sent. KeyedTrackingEventCallback resets it on
			// failure, so a later call with the same id can retry.
			event.tracked = true;
			String replacedUrl = XmlHelper.replacePlaceholders(variables, AdConstants.durationPlaceholders, event.url);
			HttpClient.request("GET", replacedUrl, null, 5000, new KeyedTrackingEventCallback(event));
		}
	}
	@Override
	public void parseXml(Node node) {
		HashMap<String, String> attrs = XmlHelper.attributesToMap(node);
		url = attrs.get("text");
		trackingId = attrs.get("id");
	}
}
