package jp.co.cyberagent.adtechstudio.sdk.appp.videoad;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player.AdEventDispatcher;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.AdRequester;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import vaststub.VastServer;

/**
 * The VAST stand-in server answering from src/test/resources/jp/co/cyberagent/vast, a delegate
 * that records the ad events, and 3-second media for Robolectric's media player.
 */
public class VideoAdFixture {
    public final VastServer server;
    public final String base;
    public final List<String> events = new ArrayList<String>();
    public final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
    private final List<ActivityController<ApppFullScreenPlayerActivity>> playerActivities =
            new ArrayList<ActivityController<ApppFullScreenPlayerActivity>>();

    public VideoAdFixture() throws Exception {
        server = new VastServer(new File(getClass().getResource("/jp/co/cyberagent/vast/ad.xml").toURI()).getParentFile());
        server.start();
        base = server.base();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AdEventDispatcher.addAdDelegate("", new VideoAdCallback() {
            public void onStart(VideoAdRequest ad) { events.add("onStart"); }
            public void onStop(VideoAdRequest ad) { events.add("onStop"); }
            public void onFailStart(VideoAdRequest ad) { events.add("onFailStart"); }
            public void onClick(VideoAdRequest ad) { events.add("onClick"); }
            public void onClose(VideoAdRequest ad) { events.add("onClose"); }
            public void onConversion(VideoAdRequest ad) { events.add("onConversion"); }
        });
    }

    /** requestAds for one ad at the server path; returns what the callback received. */
    @SuppressWarnings("unchecked")
    public ArrayList<VideoAdRequest> request(String path) throws Exception {
        final List<Object> result = new ArrayList<Object>();
        AdRequester.requestAds(1, "spot-1", "app-1", null, base + path, new BlockCallback() {
            public void completionBlock(Object ads) { result.add(ads); }
        }, null, RuntimeEnvironment.getApplication());
        waitFor(() -> !result.isEmpty());
        return (ArrayList<VideoAdRequest>) result.get(0);
    }

    /** Opens the ad full screen as ClickActionHandler does, from a plain host activity. */
    public ApppFullScreenPlayerActivity play(VideoAdRequest ad) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ClickActionHandler.handleClick(ad.adId, host);
        ActivityController<ApppFullScreenPlayerActivity> player = Robolectric.buildActivity(
                ApppFullScreenPlayerActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        playerActivities.add(player);
        return player.get();
    }

    /** Pauses the players (their progress timers are real threads) and stops the server. */
    public void close() {
        for (ActivityController<ApppFullScreenPlayerActivity> player : playerActivities) {
            player.pause();
        }
        server.stop();
    }

    /** Server log lines of the tracking beacon for one event ("e=" parameter). */
    public List<String> hits(String event) {
        List<String> hits = new ArrayList<String>();
        for (String line : server.requests()) {
            if (line.matches("GET /beacon\\?e=" + event + "(&.*)?")) {
                hits.add(line);
            }
        }
        return hits;
    }

    /** Lets real and looper time run together (the player's timer is a real thread) until done. */
    public void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        fail("timed out; events " + events + ", requests " + server.requests());
    }
}
