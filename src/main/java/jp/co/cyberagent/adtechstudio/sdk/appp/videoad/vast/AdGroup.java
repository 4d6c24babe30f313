/*
 * Reads the first AdGroup child of an Extension element into string fields: its id and PromotionId
 * attributes, plus the first Creative, Frequency and Reward children beneath it. AdExtension takes
 * cvPoint and rewardUrl from here when its service is lodeo. A missing sub-element leaves its
 * fields null, and an absent AdGroup leaves every field null.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import jp.co.cyberagent.adtechstudio.common.util.XmlNodeUtils;

public class AdGroup {
    public String adGroupId;
    public String promotionId;

    public String creativeID;

    public String frequencyMin;
    public String frequencyTime;

    public String cvPoint;
    public String rewardUrl;

    public AdGroup(Node node) {
        parseAdGroup(node);
    }

    private void parseAdGroup(Node node) {
        ArrayList<Node> adGroupNodes = XmlNodeUtils.getNodesByName("AdGroup", node.getChildNodes());
        if (adGroupNodes.size() != 0) {
            Node adGroupNode = adGroupNodes.get(0);
            HashMap<String, String> adGroupCM = XmlHelper.attributesToMap(adGroupNode);
            adGroupId = adGroupCM.get("id");
            promotionId = adGroupCM.get("PromotionId");
            NodeList childNodes = adGroupNode.getChildNodes();
            ArrayList<Node> creativeNodes = XmlNodeUtils.getNodesByName("Creative", childNodes);
            // Each sub-element map is null when that child is absent, and every following get is
            // guarded by that null check.
            HashMap<String, String> creativeCm = creativeNodes.size() == 0 ? null : XmlHelper.attributesToMap(creativeNodes.get(0));
            creativeID = creativeCm == null ? null : creativeCm.get("id");

            ArrayList<Node> frequencyNodes = XmlNodeUtils.getNodesByName("Frequency", childNodes);
            HashMap<String, String> frequencyCm = frequencyNodes.size() == 0 ? null : XmlHelper.attributesToMap(frequencyNodes.get(0));
            frequencyMin = frequencyCm == null ? null : frequencyCm.get("Min");
            frequencyTime = frequencyCm == null ? null : frequencyCm.get("Time");

            ArrayList<Node> rewardNodes = XmlNodeUtils.getNodesByName("Reward", childNodes);
            HashMap<String, String> rewardCm = rewardNodes.size() == 0 ? null : XmlHelper.attributesToMap(rewardNodes.get(0));
            // The attribute key is lower-case cvpoint, and the reward URL is the Reward element's
            // "text" entry.
            cvPoint = rewardCm == null ? null : rewardCm.get("cvpoint");
            rewardUrl = rewardCm == null ? null : rewardCm.get("text");
        }
    }
}
