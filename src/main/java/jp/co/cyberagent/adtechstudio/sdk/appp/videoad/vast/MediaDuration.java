/*
 * Reads a node's "text" attribute as the duration and converts it to milliseconds with
 * DateUtil.parseTime.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import org.w3c.dom.Node;

import jp.co.cyberagent.adtechstudio.common.date.DateUtil;

/**
 * 動画の持ち時間を持ちます。
 */
public class MediaDuration implements XmlParser {
	public String durationText;
	public long durationMillis;
	@Override
	public void parseXml(Node node) {
		durationText = XmlHelper.attributesToMap(node).get("text");
		durationMillis = DateUtil.parseTime(durationText);
	}
}
