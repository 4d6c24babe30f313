/*
 * Builds an in-house banner for one app in host.houseApps and installs it into the
 * BannerAdController that all the banner helpers share. It wraps either a still Drawable or an
 * animated Movie in an AnimatedIconView that opens the app's store page. It then sizes the view
 * from the controller's ad width and height, adds it to the layout and marks the ad as shown.
 * Finally it arms a BannerExpiryTask that later asks the controller for a replacement. When the
 * app name matches no house app, it only flags that a new ad is needed.
 */
package jp.obdeTia;

import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Timer;

class AdBannerBuilder implements Runnable {
    final BannerAdController owner;
    private final String appName;
    private final Drawable drawable;
    private final Movie movie;

    AdBannerBuilder(BannerAdController owner, String appName, Drawable drawable, Movie movie) {
        this.owner = owner;
        this.appName = appName;
        this.drawable = drawable;
        this.movie = movie;
    }

    public void run() {
        AnimatedIconView localAnimatedIconView;
        Timer objTimer;
        // A null result skips building and only sets needsNewAd at the end, so the controller
        // looks for another ad instead of showing nothing.
        HouseApp houseApp = HouseApp.findByName(
                owner.host.houseApps, appName);
        if (houseApp != null) {
            // A non-null drawable always wins and the movie is used only when drawable is null. In
            // both cases config.amazonStoreBuild picks the store URI prefix that goes before the
            // package name.
            if (this.drawable != null) {
                if (owner.config.amazonStoreBuild) {
                    owner.adView = owner.adLoader = new AnimatedIconView(
                            owner.host.activity, this.drawable,
                            "amzn://apps/android?p=" + houseApp.packageName);
                } else {
                    owner.adView = owner.adLoader = new AnimatedIconView(
                            owner.host.activity, this.drawable,
                            "market://details?id=" + houseApp.packageName);
                }
            } else {
                if (owner.config.amazonStoreBuild) {
                    owner.adView = owner.adLoader = new AnimatedIconView(
                            owner.host.activity, movie,
                            "amzn://apps/android?p=" + houseApp.packageName);
                } else {
                    owner.adView = owner.adLoader = new AnimatedIconView(
                            owner.host.activity, movie,
                            "market://details?id=" + houseApp.packageName);
                }
                // Only the movie view gets an explicit size. Example: getAdWidth 320, screenScale
                // 1.5 and adSize 50 give 480 by 75 pixels; the int casts drop any fraction.
                owner.adLoader.setSize((int) (owner.getAdWidth() * owner.host.screenLayout.screenScale),
                        (int) (owner.adSize * owner.host.screenLayout.screenScale));
            }

            owner.adLoader.appName = this.appName;
            // For example, adSize 50 gives the source "banner50".
            owner.adLoader.trackingSource = "banner" + owner.adSize;
            owner.adLoader.host = owner.host;
            owner.adLoader.setMinimumWidth((int) (owner.getAdWidth() * owner.host.screenLayout.screenScale));
            owner.adLoader.setMinimumHeight((int) (owner.adSize * owner.host.screenLayout.screenScale));
            owner.initLayout(owner.adLoader,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            owner.adShown = true;
            // This exact view is captured so the expiry task can later check whether it is still
            // the controller's current banner.
            localAnimatedIconView = owner.adLoader;
            objTimer = new Timer();
            // The delay is 3000 ms when GameState.isReady is set, and 10000 ms otherwise.
            objTimer.schedule(new BannerExpiryTask(this, localAnimatedIconView),
                    (GameState.isReady ? 3 : 10) * 1000);
        } else {
            owner.needsNewAd = true;
        }
    }
}
