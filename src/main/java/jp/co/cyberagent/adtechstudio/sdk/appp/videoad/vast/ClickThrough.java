package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import java.util.HashMap;

import org.w3c.dom.Node;

/**
 * The landing-page URL of a linear creative. It may hold "${transitionType}".
 */
public class ClickThrough implements XmlParser {
	public String url;
	public String id;

	@Override
	public void parseXml(Node node) {
		HashMap<String, String> attrs = XmlHelper.attributesToMap(node);
		url = attrs.get("text");
		id = attrs.get("id");
	}
}
