/*
 * Holds one impression URL and id read from an Impression element's attribute map, plus a
 * requested flag that ImpressionRunnable sets and ImpressionCallback clears on failure.
 * fireImpressions posts an ImpressionRunnable for the ad to ThreadUtil.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import java.util.HashMap;

import org.w3c.dom.Node;

import jp.co.cyberagent.adtechstudio.common.thread.ThreadUtil;

public class Impression {

    public String  url;
    public String  impressionId;
    protected boolean requested;

    public Impression(Node node) {
        HashMap<String, String> params = XmlHelper.attributesToMap(node);
        this.url = params.get("text");
        this.impressionId = params.get("id");
    }

    public static void fireImpressions(Ad ad) {
        ImpressionRunnable runnable = new ImpressionRunnable(ad);
        ThreadUtil.postToThread(runnable);
    }
}
