package jp.co.cyberagent.adtechstudio.sdk.appp.videoad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README example (not part of the test suite):
 * mvn -B -q test -Dtest=VideoAdExample -Dsurefire.failIfNoSpecifiedTests=false
 * Requests an ad from the VAST stand-in server, plays it full screen and prints what happened.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdExample {

    @Test
    public void run() throws Exception {
        VideoAdFixture fx = new VideoAdFixture();
        System.out.println("VAST stand-in server at " + fx.base);
        VideoAdRequest ad = fx.request("/ad.xml").get(0);
        System.out.println("ad " + ad.adId + ": title \"" + ad.title + "\", text \"" + ad.text + "\", "
                + ad.width + "x" + ad.height + " (aspect " + ad.getAspectRatio() + "), end image " + ad.replaceImageUrl);
        fx.play(ad);
        fx.waitFor(() -> fx.events.contains("onStop") && !fx.hits("complete").isEmpty() && !fx.hits("reward").isEmpty());
        System.out.println("delegate events: " + fx.events);
        for (String request : fx.server.requests()) {
            System.out.println("server got: " + request);
        }
        fx.close();
    }
}
