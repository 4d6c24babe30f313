/*
 * Fills one media file description from a MediaFile element's attribute map when parseXml is
 * called. The file URL comes from the "text" entry and the rest from attributes of the same name.
 * Every value is kept as a string and is null when absent.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import java.util.HashMap;

import org.w3c.dom.Node;

public class MediaFile implements XmlParser {
    public String url;
    public String width;
    public String height;
    public String bitrate;
    public String type;
    public String delivery;

    @Override
    public void parseXml(Node node) {
        HashMap<String, String> params = XmlHelper.attributesToMap(node);
        this.url = params.get("text");
        this.width = params.get("width");
        this.height = params.get("height");
        this.bitrate = params.get("bitrate");
        this.type = params.get("type");
        this.delivery = params.get("delivery");
    }
}
