/*
 * Looks up the cached Ad by the "adId" extra that ClickActionHandler sets, and plays its video
 * full screen in a new VideoAdView.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad;

import android.app.Activity;
import android.os.Bundle;

import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player.VideoAdView;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.Ad;

/**
 * Plays the ad named by the "adId" extra full screen. isClicked blocks further taps until it ends.
 */
public class ApppFullScreenPlayerActivity extends Activity {
    public static boolean isClicked;
    private VideoAdView videoAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must name an ad that is present in the cache.
        Ad ad = (Ad) Ad.getAdCache().get(getIntent().getStringExtra("adId"));
        videoAdView = new VideoAdView(this);
        setContentView(videoAdView);
        videoAdView.showAd(ad.videoInfo, this);
        videoAdView.play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoAdView.pause();
    }

    @Override
    protected void onDestroy() {
        // Clearing the static flag on destroy lets the next tap open the player again.
        isClicked = false;
        super.onDestroy();
    }
}
