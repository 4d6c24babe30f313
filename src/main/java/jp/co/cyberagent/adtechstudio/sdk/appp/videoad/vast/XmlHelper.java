package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import jp.co.cyberagent.adtechstudio.common.util.StringUtils;
import jp.co.cyberagent.adtechstudio.common.util.XmlNodeUtils;

/**
 * Reads VAST nodes: attributes, trimmed text and child paths.
 */
public class XmlHelper {

	/**
	 * Every attribute of the node, plus "text": its trimmed text content, CDATA included.
	 */
	public static HashMap<String, String> attributesToMap(Node node) {
		HashMap<String, String> map = new HashMap<String, String>();
		NamedNodeMap attributes = node.getAttributes();
		for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			map.put(attribute.getNodeName(), attribute.getNodeValue());
		}
		map.put("text", node.getTextContent().trim());
		return map;
	}

	/**
	 * Replaces each placeholder found in variables by its value. A null template gives null.
	 */
	public static String replacePlaceholders(Map variables, String[] placeholders, String template) {
		String result = template;
		for (int i = 0; result != null && i < placeholders.length; i++) {
			if (variables.containsKey(placeholders[i])) {
				result = StringUtils.replace(result, placeholders[i], (String) variables.get(placeholders[i]));
			}
		}
		return result;
	}

	/**
	 * Follows path from parent, one child name per step, and builds one parser per node found.
	 */
	public static <T extends XmlParser> ArrayList<T> parseNodes(Node parent, String[] path, Class<T> parserClass) {
		ArrayList<Node> nodes = new ArrayList<Node>();
		nodes.add(parent);
		for (String name : path) {
			nodes = XmlNodeUtils.getDescendantNodesByName(name, nodes);
		}
		ArrayList<T> result = new ArrayList<T>();
		for (Node node : nodes) {
			try {
				T parser = parserClass.newInstance();
				parser.parseXml(node);
				result.add(parser);
			} catch (InstantiationException e) {
				throw new IllegalArgumentException(e);
			} catch (IllegalAccessException e) {
				throw new IllegalArgumentException(e);
			}
		}
		return result;
	}
}
