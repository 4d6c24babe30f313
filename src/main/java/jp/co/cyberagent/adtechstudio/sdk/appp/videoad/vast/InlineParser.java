/*
 * Turns one VAST Ad element into model objects by looking only under its InLine children: the
 * impression list, the first extension and the linear creatives. Each helper narrows the search
 * level by level with XmlNodeUtils name lookups. The three helpers differ on empty input:
 * impressions give an empty list, extensions give null, and creatives give null for an Ad with no
 * children.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import java.util.ArrayList;

import org.w3c.dom.Node;

import jp.co.cyberagent.adtechstudio.common.util.XmlNodeUtils;

public class InlineParser extends VastParser {
    public static final String[] impressionPath = new String[]{"VAST", "Ad", "InLine", "Impression"};
    public static final String[] triggerPath = new String[]{"VAST", "Ad", "InLine", "Extensions", "Trigger"};

    /**
     * Returns an empty list, never null, when the Ad has no children or no Impression elements are
     * found.
     */
    public static ArrayList parseImpressions(Node ad) {
        ArrayList impressions = new ArrayList<Impression>();
        if (ad.hasChildNodes()) {
            ArrayList<Node> nodes = XmlNodeUtils.getNodesByName("InLine", ad.getChildNodes());
            ArrayList<Node> impressionNodes = XmlNodeUtils.getDescendantNodesByName("Impression", nodes);
            for (Node node : impressionNodes) {
                Impression impression = new Impression(node);
                impressions.add(impression);
            }

            return impressions;
        } else {
            return impressions;
        }
    }

    /**
     * Returns null when no Extensions or no Extension element is found; when several Extension
     * elements exist only the first one found is parsed. Unlike the other helpers, it does not
     * check hasChildNodes first.
     */
    public static AdExtension parseExtension(Node ad) {
        ArrayList<Node> nodes = XmlNodeUtils.getNodesByName("InLine", ad.getChildNodes());
        ArrayList<Node> extensionsNodes = XmlNodeUtils.getDescendantNodesByName("Extensions", nodes);
        if (extensionsNodes.size() == 0) {
            return null;
        } else {
            ArrayList<Node> extensionNodes = XmlNodeUtils.getDescendantNodesByName("Extension", extensionsNodes);
            if (extensionNodes.size() == 0) {
                return null;
            } else {
                return new AdExtension(extensionNodes.get(0));
            }
        }
    }

    /**
     * Returns null, not an empty list, for an Ad with no children, so callers must check for null;
     * with children but no Linear element the list is empty.
     */
    public static ArrayList parseLinearCreatives(Node ad) {
        ArrayList linearCreatives = new ArrayList<LinearCreative>();
        if (ad.hasChildNodes()) {
            ArrayList<Node> nodes = XmlNodeUtils.getNodesByName("InLine", ad.getChildNodes());
            ArrayList<Node> creativesNodes = XmlNodeUtils.getDescendantNodesByName("Creatives", nodes);
            ArrayList<Node> creativeNodes = XmlNodeUtils.getDescendantNodesByName("Creative", creativesNodes);
            // Linear elements are reached through Creatives and then Creative, and each one found
            // becomes one LinearCreative.
            ArrayList<Node> linearNodes = XmlNodeUtils.getDescendantNodesByName("Linear", creativeNodes);

            for (Node node : linearNodes) {
                LinearCreative creative = new LinearCreative(node);
                linearCreatives.add(creative);
            }

            return linearCreatives;
        } else {
            return null;
        }
    }
}
