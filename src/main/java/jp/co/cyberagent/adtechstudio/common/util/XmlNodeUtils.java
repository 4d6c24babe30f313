/*
 * Selects XML nodes whose node name exactly equals a given name, first within one NodeList and
 * then among the children of each node in a list, keeping document order.
 */
package jp.co.cyberagent.adtechstudio.common.util;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlNodeUtils {

	public static ArrayList<Node> getNodesByName(String name, NodeList nodes) {

		ArrayList<Node> result = new ArrayList<Node>();
		for (int index = 0; index < nodes.getLength(); index++) {

			Node childNode = nodes.item(index);
			String nodeName = childNode.getNodeName();
			boolean match = nodeName.equals(name);
			if (match) {
				result.add(childNode);
			}
		}
		return result;
	}

	public static ArrayList<Node> getDescendantNodesByName(String name,
			ArrayList<Node> nodeArray) {

		ArrayList<Node> result = new ArrayList<Node>();
		for (Node node : nodeArray) {
			// Looks only one level down, at each node's direct children, not at deeper
			// descendants.
			ArrayList<Node> matches = getNodesByName(name, node.getChildNodes());
			result.addAll(matches);
		}
		return result;
	}
}
