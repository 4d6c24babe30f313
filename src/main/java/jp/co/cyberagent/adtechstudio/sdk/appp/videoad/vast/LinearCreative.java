/*
 * Builds one linear creative from a Linear element by passing each path array to
 * XmlHelper.parseNodes, which returns objects of the given class. The duration is parsed first
 * because every tracking event's offset is resolved against its durationMillis. Only the first
 * ClickThrough is kept; tracking events, click trackings, custom clicks and media files stay as
 * lists.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import java.util.ArrayList;

import org.w3c.dom.Node;

import jp.co.cyberagent.adtechstudio.common.debug.DebugLog;

public class LinearCreative {
    public static final String[] durationPath          = new String[]{"Duration"};
    public static final String[] trackingEventsPath    = new String[]{"TrackingEvents", "Tracking"};
    public static final String[] clickThroughPath      = new String[]{"VideoClicks", "ClickThrough"};
    public static final String[] clickTrackingPath     = new String[]{"VideoClicks", "ClickTracking"};
    public static final String[] customClickPath       = new String[]{"VideoClicks", "CustomClick"};
    public static final String[] mediaFilePath         = new String[]{"MediaFiles", "MediaFile"};
    public              MediaDuration      duration;
    public              ArrayList          trackingEvents;
    public              ClickThrough       clickThrough;
    public              ArrayList          clickTrackings;
    public              ArrayList          customClicks;
    public              ArrayList<MediaFile> mediaFiles;

    public LinearCreative(Node node) {
        // get(0) requires at least one parsed Duration result; the first one is used.
        this.duration = (MediaDuration) XmlHelper.parseNodes(node, durationPath, MediaDuration.class).get(0);
        this.trackingEvents = XmlHelper.parseNodes(node, trackingEventsPath, VastTrackingEvent.class);
        for (Object e : trackingEvents) {
            VastTrackingEvent te = (VastTrackingEvent) e;
            // Each event's offset is resolved against this creative's duration in milliseconds, so
            // this loop must follow the duration parse.
            te.resolveOffset(duration.durationMillis);
        }
        ArrayList<ClickThrough> cts = XmlHelper.parseNodes(node, clickThroughPath, ClickThrough.class);
        // Null when no ClickThrough is found; any after the first are ignored.
        this.clickThrough = cts.size() == 0 ? null : cts.get(0);
        this.clickTrackings = XmlHelper.parseNodes(node, clickTrackingPath, TrackingEvent.class);
        this.customClicks = XmlHelper.parseNodes(node, customClickPath, KeyedTrackingEvent.class);
        this.mediaFiles = XmlHelper.parseNodes(node, mediaFilePath, MediaFile.class);
        DebugLog.log(node.toString());
    }
}
