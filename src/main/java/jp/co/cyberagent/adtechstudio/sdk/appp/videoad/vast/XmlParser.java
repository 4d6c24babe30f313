package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import org.w3c.dom.Node;

/**
 * 動画VASTXMLのパーサです。
 */
public interface XmlParser {
	/**
	 * XMLノードからこのオブジェクトを構築します。
	 * @param node XMLノードです。
	 */
	public void parseXml(Node node);
}
