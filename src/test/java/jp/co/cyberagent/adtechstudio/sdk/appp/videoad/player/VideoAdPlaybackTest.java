/*
 * Robolectric tests that play a video ad end to end against the fixture's local VAST server. Each
 * test gets a fresh VideoAdFixture in setUp, which registers a delegate that appends event names
 * to fx.events. It requests an ad, plays it full screen or inline, and waits with fx.waitFor,
 * which advances both real and main-looper time. The tests then check the delegate events and the
 * tracking beacons the server logged, read through fx.hits. tearDown closes the fixture, pausing
 * the players, whose progress timers are real threads, and stopping the server.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.VideoAdRequest;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.AdSession;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.ApppDefaultLandingPageViewController;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.ApppFullScreenPlayerActivity;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.VideoAdFixture;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.Ad;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoAdPlaybackTest {
    private VideoAdFixture fx;

    @Before
    public void setUp() throws Exception {
        fx = new VideoAdFixture();
    }

    @After
    public void tearDown() {
        fx.close();
    }

    /**
     * getNextStartedActivity consumes the recorded intent, so call this once per start. The built
     * controller is set up so that its loaded URL can be read.
     */
    private ApppDefaultLandingPageViewController openLandingPage(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ApppDefaultLandingPageViewController.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ApppDefaultLandingPageViewController.class, next).setup().get();
    }

    @Test
    public void fullScreenAdTracksPlaybackAndOpensLandingPageAtEnd() throws Exception {
        ApppFullScreenPlayerActivity player = fx.play(fx.request("/ad.xml").get(0));
        // A full play must send every one of these ten beacons.
        final String[] tracked = {"impression", "creativeView", "fullscreen", "start", "firstQuartile",
                "progress", "midpoint", "thirdQuartile", "complete", "reward"};
        // The wait covers all ten beacons and three delegate events; the assertions below then
        // require exactly one hit each, so a duplicate beacon fails the test.
        fx.waitFor(() -> {
            for (String event : tracked) {
                if (fx.hits(event).isEmpty()) return false;
            }
            return fx.events.size() == 3;
        });

        assertEquals(Arrays.asList("onStart", "onConversion", "onStop"), fx.events);
        for (String event : tracked) {
            assertEquals(event, 1, fx.hits(event).size());
        }
        // The fixture's media lasts 3000 ms, so the elapsed-time parameter d reads 00:00:03.
        assertTrue(fx.hits("complete").get(0).endsWith("d=00:00:03"));
        assertTrue(fx.hits("reward").get(0).endsWith("d=00:00:03"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // At the end the player finishes itself and starts the landing page with t=auto.
        assertTrue(player.isFinishing());
        ApppDefaultLandingPageViewController page = openLandingPage(player);
        assertEquals(fx.base + "/lp.html?t=auto", shadowOf(AdSession.getInstance(page)).getLastLoadedUrl());
    }

    @Test
    public void moreButtonOpensLandingPageOnClickUrlAndItsDelegateOpensTheBrowser() throws Exception {
        VideoAdRequest ad = fx.request("/ad.xml").get(0);
        ApppFullScreenPlayerActivity player = fx.play(ad);
        // The VideoAdView is the first child of the activity's content frame.
        VideoAdView view = (VideoAdView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        fx.waitFor(() -> fx.events.contains("onStart"));

        assertEquals("More info", view.moreButton.getText().toString());
        view.moreButton.performClick();
        // The click ends the linear play (closeLinear), sends the click beacon and tells the
        // delegate onClick.
        fx.waitFor(() -> !fx.hits("closeLinear").isEmpty() && !fx.hits("click").isEmpty() && fx.events.contains("onClick"));

        assertTrue(player.isFinishing());
        ApppDefaultLandingPageViewController page = openLandingPage(player);
        String url = fx.base + "/lp.html?t=click";
        assertEquals(url, shadowOf(AdSession.getInstance(page)).getLastLoadedUrl());

        // This mimics the landing page asking for the external browser for this adId; the page
        // then finishes and starts ACTION_VIEW on the same URL.
        AdEventDispatcher.notifyLandingPageEvent("EVENT_TYPE_ON_LAUNCH_EXTERNAL_BROWSER", ad.adId);
        fx.waitFor(page::isFinishing);
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }

    @Test
    public void closeButtonShowsAfterItsDelayAndClosesWithoutLandingPage() throws Exception {
        ApppFullScreenPlayerActivity player = fx.play(fx.request("/ad.xml").get(0));
        VideoAdView view = (VideoAdView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        fx.waitFor(() -> fx.events.contains("onStart"));
        // The close button starts invisible; the next wait lasts until its delay makes it visible.
        assertEquals(View.INVISIBLE, view.closeButton.getVisibility());
        fx.waitFor(() -> view.closeButton.getVisibility() == View.VISIBLE);

        view.closeButton.performClick();
        fx.waitFor(() -> !fx.hits("closeLinear").isEmpty() && !fx.hits("back").isEmpty() && fx.events.contains("onClose"));
        assertEquals(Arrays.asList("onStart", "onClose"), fx.events);
        assertTrue(player.isFinishing());
        // Closing starts no landing page, so no intent was recorded.
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void closeButtonAndRewardAtTheSameSecondBothComeOnce() throws Exception {
        // In samesec.xml the close button and the reward both fall at one second; both must
        // happen, and the reward beacon only once, at d=00:00:01.
        ApppFullScreenPlayerActivity player = fx.play(fx.request("/samesec.xml").get(0));
        VideoAdView view = (VideoAdView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        fx.waitFor(() -> fx.events.contains("onStop") && !fx.hits("reward").isEmpty());

        assertEquals(View.VISIBLE, view.closeButton.getVisibility());
        assertEquals(Arrays.asList("onStart", "onConversion", "onStop"), fx.events);
        assertEquals(1, fx.hits("reward").size());
        assertTrue(fx.hits("reward").get(0).endsWith("d=00:00:01"));
    }

    @Test
    public void inlineBannerShowsItsImageAtTheEndAndATapOpensTheLandingPage() throws Exception {
        final List<VideoAdRequest> ads = new ArrayList<VideoAdRequest>();
        // addAll returns false while the answer is empty, so the request is repeated, and each
        // retry is a new server request, until an ad arrives.
        fx.waitFor(() -> ads.addAll(fx.request("/banner.xml"))); // returned once its image is cached
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoAdView view = new VideoAdView(host);
        host.setContentView(view);
        view.showAd(ads.get(0), host);
        view.play();
        fx.waitFor(() -> fx.events.contains("onStop") && !fx.hits("complete").isEmpty());

        assertEquals(Arrays.asList("onStart", "onStop"), fx.events);
        // When playback ends the image view shows the ad's cached end image at full width.
        assertSame(Ad.findAd(ads.get(0)).image, view.imageView.getDrawable());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.imageView.getLayoutParams().width);
        view.imageView.performClick();
        fx.waitFor(() -> fx.events.contains("onClick") && !fx.hits("click").isEmpty());
        // An inline tap opens the landing page but leaves the host running, unlike the full-screen
        // path.
        assertFalse(host.isFinishing());
        ApppDefaultLandingPageViewController page = openLandingPage(host);
        assertEquals(fx.base + "/lp.html?t=click", shadowOf(AdSession.getInstance(page)).getLastLoadedUrl());
    }

    @Test
    public void cachedVideoIsKeptAndPlayedFromTheLocalFile() throws Exception {
        File vcache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "vcache");
        final Ad first = Ad.findAd(fx.request("/ad.xml").get(0));
        // The first request downloads the video; wait until it is in the cache before asking
        // again.
        fx.waitFor(first::isCached);

        Ad second = Ad.findAd(fx.request("/ad.xml").get(0));
        assertTrue(second.isCached());
        assertEquals(new File(vcache, "video.mp4").getAbsolutePath(), second.getVideoPath());
        int videoGets = 0;
        for (String line : fx.server.requests()) {
            if (line.equals("GET /video.mp4")) videoGets++;
        }
        // A single GET across both requests shows the second ad reused the cached file.
        assertEquals(1, videoGets);
        fx.play(second.videoInfo);
        fx.waitFor(() -> fx.events.contains("onStart"));
        DataSource played = fx.players.get(fx.players.size() - 1).getDataSource();
        // The player's source differs from the remote URL, so it played the local file.
        assertNotEquals(DataSource.toDataSource(second.videoUrl), played);

        File old = new File(vcache, "old.mp4");
        assertTrue(old.createNewFile());
        // Backdating the file by three days lets initCache delete it, asynchronously, while the
        // cached video.mp4 stays.
        assertTrue(old.setLastModified(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L));
        VideoCacheManager.initCache(RuntimeEnvironment.getApplication());
        fx.waitFor(() -> !old.exists());
        assertTrue(new File(vcache, "video.mp4").exists());
    }
}
