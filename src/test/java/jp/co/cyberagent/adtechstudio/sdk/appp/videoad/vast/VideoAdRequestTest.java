/*
 * Tests the ad request path against the fixture's local server. The first test checks the parsed
 * ad fields and the JSON body that requestAds posts. The second checks that an error status gives
 * an empty list.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.VideoAdRequest;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.VideoAdFixture;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoAdRequestTest {
    private VideoAdFixture fx;

    @Before
    public void setUp() throws Exception {
        fx = new VideoAdFixture();
    }

    @After
    public void tearDown() {
        fx.close();
    }

    @Test
    public void requestPostsParamsAndReturnsParsedAd() throws Exception {
        List<VideoAdRequest> ads = fx.request("/ad.xml");

        assertEquals(1, ads.size());
        VideoAdRequest info = ads.get(0);
        assertEquals(1280, info.width);
        assertEquals(720, info.height);
        // 1280 / 720 ≈ 1.778.
        assertEquals(1280f / 720f, info.getAspectRatio(), 0.001f);
        assertEquals("Star Vanisher", info.title);
        assertEquals("Play it now", info.text);
        assertEquals(fx.base + "/replace.png", info.replaceImageUrl);
        Ad ad = Ad.findAd(info);
        assertTrue(ad.isValid());
        assertEquals("spot-ad-1", ad.xmlId);
        // The ninth tracking event of the linear creative sits at 1500 ms, half of the 3000 ms
        // conversion point.
        assertEquals(1500.0, ((VastTrackingEvent) ad.linearCreative.trackingEvents.get(8)).offsetMillis, 0);
        assertEquals(3000.0, ad.conversionPointMillis, 0);
        // The transition type becomes the t parameter of the landing-page URL.
        ad.setTransitionType("click");
        assertEquals(fx.base + "/lp.html?t=click", ad.getTransitionUrl());

        // The server logs each POST as method, path and body, so the first entry is the ad
        // request.
        String post = fx.server.requests().get(0);
        assertTrue(post, post.startsWith("POST /ad.xml {"));
        // The JSON body starts at the first '{' of the log line.
        JSONObject body = new JSONObject(post.substring(post.indexOf('{')));
        assertEquals("spot-1", body.getString("adSpotId"));
        assertEquals("app-1", body.getString("appId"));
        // The count of 1 passed to requestAds is sent as the string "1".
        assertEquals("1", body.getString("count"));
        assertEquals("android", body.getString("osType"));
        assertTrue(body.getJSONObject("os_params").has("lang"));
    }

    @Test
    public void errorStatusGivesEmptyList() throws Exception {
        // The callback still fires on an error status, with an empty list, so fx.request returns
        // instead of timing out.
        assertTrue(fx.request("/no-such-spot.xml").isEmpty());
    }
}
