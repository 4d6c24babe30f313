/*
 * Routes callbacks from both the Google Mobile Ads listener and the nend listener onto one
 * BannerAdController. A successful load marks the ad as shown. A failure bumps retryCount and
 * restarts the ad request. Opening and closing an ad toggle layoutPending. The name set through
 * withName only labels log lines.
 */
package jp.obdeTia;

import com.google.android.gms.ads.AdListener;

import net.nend.android.NendAdListener;
import net.nend.android.NendAdView;

class AdListenerBridge extends AdListener implements NendAdListener {
    String name;
    BannerAdController owner;

    AdListenerBridge(BannerAdController owner) {
        this.owner = owner;
    }

    void fail(String error) {
        Logger.trace("fail Ad " + error + " " + name);
        // The count rises on every failure from either network before the restart is requested.
        owner.retryCount++;
        owner.reStartAdsense();
    }

    void onAdSucceeded() {
        Logger.trace("onReceive  " + name);
        owner.adShown = true;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        fail("ErrorCode " + errorCode);
    }

    @Override
    public void onAdLoaded() {
        onAdSucceeded();
    }

    @Override
    public void onAdOpened() {
        owner.layoutPending = true;
    }

    @Override
    public void onAdClosed() {
        owner.layoutPending = false;
    }

    @Override
    public void a(NendAdView arg0) {
        onAdSucceeded();
    }

    @Override
    public void b(NendAdView arg0) {
        fail("");
    }

    @Override
    public void c(NendAdView arg0) {
    }

    @Override
    public void d(NendAdView arg0) {
    }

    @Override
    public void onAdLeftApplication() {
    }

    /**
     * Returns this so the name can be set in the same expression that constructs the bridge.
     */
    AdListenerBridge withName(String name) {
        this.name = name;
        return this;
    }
}
