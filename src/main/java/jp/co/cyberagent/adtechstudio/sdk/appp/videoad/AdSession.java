package jp.co.cyberagent.adtechstudio.sdk.appp.videoad;

import android.content.Context;
import android.webkit.WebView;

/**
 * The landing-page view, one for the process, holding the ad whose page it shows.
 */
public class AdSession extends WebView {
    private static AdSession instance;
    private VideoAdRequest videoAd;

    private AdSession(Context context) {
        super(context);
    }

    public static AdSession getInstance(Context context) {
        if (instance == null) {
            instance = new AdSession(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Drops the current view, so that the next getInstance makes a new one.
     */
    public static void reset() {
        instance = null;
    }

    public void setVideoAd(VideoAdRequest videoAd) {
        this.videoAd = videoAd;
    }

    public VideoAdRequest getVideoAd() {
        return videoAd;
    }
}
