/*
 * Builds a video ad's extension settings from one Extension element of a VAST response. Player
 * options come from attributes, while labels, images and URLs come from child elements. AdGroup
 * and Campaign children are handed to their own parsers. Only the two accepted service values
 * produce a populated object; for any other value the constructor returns early and every field
 * keeps its Java default. The reward conversion point and URL are copied from AdGroup or Campaign
 * by service, and resolveCvPoint must run with the video length before cvPointMillis is usable.
 * trackDuration sends the reward URL guarded by the requested flag, which ExtensionRequestCallback
 * clears on failure so a later call can retry.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Node;

import jp.co.cyberagent.adtechstudio.common.date.DateUtil;
import jp.co.cyberagent.adtechstudio.common.net.HttpClient;
import jp.co.cyberagent.adtechstudio.common.util.StringUtils;
import jp.co.cyberagent.adtechstudio.common.util.XmlNodeUtils;

public class AdExtension {
    private AdGroup adGroup;
    public Campaign campaign;

    public String  creativeType;
    public String  replaceImageWidth;
    public String  replaceImageHeight;
    public String  replaceImageUrl;
    public String  destinationUrl;
    public boolean isIncludeSound;
    public String  service;

    public String  playType;
    public boolean isAutoRepeat;
    public String  soundSetting;
    public float   volumeRatio;
    public String  orientation;
    public boolean enableBatsuButton;
    public boolean enableLPButton;
    public String  batsuButtonResource;
    public float   batsuButtonSec;
    public String  lpButtonText;
    public String  lpButtonBgUrl;

    public String title;
    public String text;
    public String iconUrl;

    public String cvPoint;
    /**
     * Stays zero until resolveCvPoint runs with a non-null cvPoint.
     */
    public double cvPointMillis;
    /**
     * Used by requestTracking as a template whose duration placeholders are filled in before the
     * GET is sent.
     */
    public String rewardUrl;
    // true while a reward tracking request is pending or has succeeded
    boolean  requested;

    /**
     * A missing or unaccepted service attribute returns before anything else is read, leaving
     * strings null, booleans false and volumeRatio and batsuButtonSec at zero.
     */
    public AdExtension(Node node) {
        Node serviceNode = node.getAttributes().getNamedItem("service");
        if (isUnsupportedService(serviceNode)) {
            return;
        }
        service = serviceNode.getTextContent();

        Node playTypeNode = node.getAttributes().getNamedItem("playType");
        playType = playTypeNode == null ? null : playTypeNode.getTextContent();
        Node isAutoRepeatNode = node.getAttributes().getNamedItem("isAutoRepeat");
        // Only the exact text "true" turns a flag on; "TRUE" or "1" read as false.
        isAutoRepeat = isAutoRepeatNode == null ? false : isAutoRepeatNode.getTextContent().equals("true");
        Node soundSettingNode = node.getAttributes().getNamedItem("soundSetting");
        soundSetting = soundSettingNode == null ? "default" : soundSettingNode.getTextContent();
        Node volumeRatioNode = node.getAttributes().getNamedItem("volumeRatio");
        // A non-numeric volumeRatio makes Float.parseFloat throw NumberFormatException out of the
        // constructor; absent means 1.
        volumeRatio = volumeRatioNode == null ? 1f : Float.parseFloat(volumeRatioNode.getTextContent());
        Node orientationNode = node.getAttributes().getNamedItem("orientation");
        orientation = orientationNode == null ? "auto" : orientationNode.getTextContent();

        Node enableBatsuButtonNode = node.getAttributes().getNamedItem("enableBatsuButton");
        enableBatsuButton = enableBatsuButtonNode == null ? false : enableBatsuButtonNode.getTextContent().equals("true");
        Node enableLPButtonNode = node.getAttributes().getNamedItem("enableLPButton");
        // Unlike the other flags, the LP button defaults to enabled when the attribute is absent.
        enableLPButton = enableLPButtonNode == null ? true : enableLPButtonNode.getTextContent().equals("true");
        Node batsuButtonSecNode = node.getAttributes().getNamedItem("batsuButtonSec");
        // Absent means 5; a non-numeric value throws NumberFormatException like volumeRatio.
        batsuButtonSec = batsuButtonSecNode == null ? 5f : Float.parseFloat(batsuButtonSecNode.getTextContent());

        Node lpButtonTextNode = findLPButtonText(node);
        // Child element text is URL-decoded; when the element is missing a fixed default label is
        // used instead.
        lpButtonText = (lpButtonTextNode == null) ? "もっと見る" : StringUtils.urldecode(lpButtonTextNode.getTextContent());
        Node lpButtonBgResourceNode = findLPButtonBgResource(node);
        lpButtonBgUrl = (lpButtonBgResourceNode == null) ? null : StringUtils.urldecode(lpButtonBgResourceNode.getTextContent());
        Node batsuButtonResourceNode = findBatsuButtonResource(node);
        batsuButtonResource = (batsuButtonResourceNode == null) ? null : StringUtils.urldecode(batsuButtonResourceNode.getTextContent());
        Node titleNode = findTitle(node);
        // removeAllWhitespace runs before urldecode, so anything produced by decoding is not
        // touched by it.
        title = (titleNode == null) ? null : StringUtils.urldecode(StringUtils.removeAllWhitespace(titleNode.getTextContent()));
        Node textNode = findText(node);
        text = (textNode == null) ? null : StringUtils.urldecode(StringUtils.removeAllWhitespace(textNode.getTextContent()));
        Node iconUrlNode = findChildNode(node, "IconURL");
        iconUrl = (iconUrlNode == null) ? null : StringUtils.urldecode(iconUrlNode.getTextContent());

        Node isIncludeSoundNode = node.getAttributes().getNamedItem("isIncludeSound");
        isIncludeSound = isIncludeSoundNode == null ? false : isIncludeSoundNode.getTextContent().equals("true");

        //replace image
        parseReplaceImage(node);
        //destination
        parseDestination(node);
        //Adgroup
        adGroup = new AdGroup(node);
        //campaign
        campaign = new Campaign(node);

        // lodeo takes reward data from the AdGroup child and ap11 from the Campaign child; since
        // other services already returned, exactly one branch runs.
        if ("lodeo".equals(service)) {
            cvPoint = adGroup.cvPoint;
            rewardUrl = adGroup.rewardUrl;
        } else if ("ap11".equals(service)) {
            cvPoint = campaign.cvPoint;
            rewardUrl = campaign.rewardUrl;
        }
    }

    /**
     * Converts cvPoint to milliseconds: text containing % is a share of videoDuration, e.g. "25%"
     * with videoDuration 20000 gives 25 * 20000 / 100 = 5000; other text goes to
     * DateUtil.parseTime. A null cvPoint leaves cvPointMillis unchanged.
     */
    public void resolveCvPoint(long videoDuration) {
        if (cvPoint == null) {
            return;
        }

        if (!cvPoint.contains("%")) {
            cvPointMillis = DateUtil.parseTime(cvPoint);
        } else {
            // The float product is truncated to long before being stored in the double field, so
            // fractions of a millisecond are dropped.
            cvPointMillis = (long) (Float.parseFloat(cvPoint.replace("%", "")) * videoDuration / 100f);
        }
    }

    // static methods
    public static void trackDuration(Ad ad, final int currentDuration) {
        // Maps the formatted position to the "${duration}" key and passes noDuplication true, so
        // no new request goes out while one is pending or has succeeded.
        final String durStr = DateUtil.formatDuration(currentDuration);
        HashMap<String, String> variables = new HashMap<String, String>();
        variables.put("${duration}", durStr);
        requestTracking(ad, variables, true);
    }

    /**
     * With noDuplication false a request is sent on every call; with true it is skipped while
     * requested is set. The flag is set before the asynchronous request, so a second call arriving
     * before the response is skipped; only a failure response clears it.
     */
    private static void requestTracking(Ad ad, HashMap<String, String> variables, boolean noDuplication) {
        final AdExtension extension = ad.extension;
        if (!noDuplication || !extension.requested) {
            extension.requested = true;
            String reqUrl = XmlHelper.replacePlaceholders(variables, AdConstants.durationPlaceholders, extension.rewardUrl);
            HttpClient.request("GET", reqUrl, null, 5000.0F, new ExtensionRequestCallback(extension));
        }
    }

    private boolean isUnsupportedService(Node serviceNode) {
        // True when the attribute is absent or its text is neither "lodeo" nor "ap11"; the
        // comparison is case-sensitive.
        return serviceNode == null || (!"lodeo".equals(serviceNode.getTextContent()) && !"ap11".equals(serviceNode.getTextContent()));
    }

    private void parseReplaceImage(Node node) {
        ArrayList<Node> array = XmlNodeUtils.getNodesByName("ReplaceImage", node.getChildNodes());
        // Only the first ReplaceImage child is read; the image URL is the "text" entry of its
        // attribute map, and fields stay null when there is no such child.
        if (array.size() > 0) {
            HashMap<String, String> attributes = XmlHelper.attributesToMap(array.get(0));
            creativeType = attributes.get("creativeType");
            replaceImageWidth = attributes.get("width");
            replaceImageHeight = attributes.get("height");
            replaceImageUrl = attributes.get("text");
        }
    }

    /**
     * Returns the first node named name among parent's child nodes, or null when none matches.
     */
    private static Node findChildNode(Node parent, String name) {
        ArrayList<Node> result = XmlNodeUtils.getNodesByName(name, parent.getChildNodes());
        return result.size() > 0 ? result.get(0) : null;
    }

    private Node findBatsuButtonResource(Node node) {
        ArrayList<Node> nodes = XmlNodeUtils.getNodesByName("BatsuButtonResource", node.getChildNodes());
        return (nodes.size() > 0) ? nodes.get(0) : null;
    }

    private Node findLPButtonBgResource(Node node) {
        // Matches the element name LPButonBGResource exactly as written here.
        ArrayList<Node> nodes = XmlNodeUtils.getNodesByName("LPButonBGResource", node.getChildNodes());
        return (nodes.size() > 0) ? nodes.get(0) : null;
    }

    private Node findLPButtonText(Node node) {
        // Matches the element name LPButonText exactly as written here.
        ArrayList<Node> nodes = XmlNodeUtils.getNodesByName("LPButonText", node.getChildNodes());
        return (nodes.size() > 0) ? nodes.get(0) : null;
    }

    private Node findTitle(Node node) {
        ArrayList<Node> nodes = XmlNodeUtils.getNodesByName("Title", node.getChildNodes());
        return (nodes.size() > 0) ? nodes.get(0) : null;
    }

    private Node findText(Node node) {
        ArrayList<Node> nodes = XmlNodeUtils.getNodesByName("Text", node.getChildNodes());
        return (nodes.size() > 0) ? nodes.get(0) : null;
    }

    private void parseDestination(Node node) {
        ArrayList<Node> array = XmlNodeUtils.getNodesByName("Destination", node.getChildNodes());
        // With no Destination child destinationUrl stays null; otherwise the first one's "text"
        // entry is used.
        if (array.size() == 0) {
            return;
        } else {
            HashMap<String, String> cm = XmlHelper.attributesToMap(array.get(0));
            destinationUrl = cm.get("text");
        }
    }
}
