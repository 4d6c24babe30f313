/*
 * Parses a VAST XML string into a list of Ad objects, one for each /VAST/Ad element that XPath
 * finds. VideoCacheManager prepares each ad and caches its media as soon as the ad is built. Any
 * exception is caught and the list built so far is returned. An unparsable document therefore
 * yields an empty list, and a failure midway keeps the ads already added.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import jp.co.cyberagent.adtechstudio.common.util.StringUtils;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player.VideoCacheManager;

public class VastParser {
    public static ArrayList parseAds(String xml, Context context) {
        ArrayList ads = new ArrayList<Ad>();

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();

            InputStream encoded = StringUtils.toInputStream(xml);
            Document doc = builder.parse(encoded);

            XPath xpath = XPathFactory.newInstance().newXPath();
            String expression = "/VAST/Ad";
            // The absolute path matches only Ad elements that are direct children of a VAST root
            // element.
            NodeList nodes = (NodeList) xpath.evaluate(expression, doc, XPathConstants.NODESET);

            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                Ad ad = new Ad(node, context);
                // The ad is added before its media is prepared, so an exception from
                // VideoCacheManager still leaves it in the returned list and stops the loop.
                ads.add(ad);

                VideoCacheManager.prepareAd(ad, context);
                VideoCacheManager.cacheAllMedia(ad, context);
            }

        } catch (ParserConfigurationException e) {
        } catch (SAXException e) {
        } catch (IOException e) {
        } catch (XPathExpressionException e) {
        } catch (Exception e){

        }
        return ads;
    }
}
