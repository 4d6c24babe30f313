/*
 * Takes the ad held by AdSession, loads its transition URL into the shared AdSession view and
 * registers itself as the landing-page delegate under that ad's adId. AdEventDispatcher can then
 * close the page, fail it or send the URL to an external browser, and each of these ends the
 * activity.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player.AdEventDispatcher;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.Ad;

/**
 * Shows the landing page of the ad held by AdSession, at the ad's transition URL.
 */
public class ApppDefaultLandingPageViewController extends Activity implements LandingPageDelegate {
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdSession session = AdSession.getInstance(this);
        VideoAdRequest videoAd = session.getVideoAd();
        url = Ad.findAd(videoAd).getTransitionUrl();
        // Without a transition URL there is nothing to show, so the activity closes before it
        // registers as a delegate.
        if (url == null) {
            finish();
            return;
        }
        AdEventDispatcher.addLandingPageDelegate(videoAd.adId, this);
        setContentView(session);
        session.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        AdEventDispatcher.removeLPDelegateAll();
        super.onDestroy();
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onFail() {
        finish();
    }

    @Override
    public void onLaunchExternalBrowser() {
        // Opens the same transition URL in whatever app handles ACTION_VIEW, then closes the page.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        finish();
    }
}
