/*
 * Passes i-mobile SDK callbacks to a BannerAdController. A shown ad sets adShown so that checkAds
 * starts the slide-in, and a failure counts a retry and asks reStartAdsense for another network.
 * The click, close and ready callbacks do nothing.
 */
package jp.obdeTia;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;

class IMobileAdListener extends ImobileSdkAdListener {
    final BannerAdController banner;

    IMobileAdListener(BannerAdController banner) {
        this.banner = banner;
    }

    @Override // jp.co.imobile.sdkads.android.ImobileSdkAdListener
    public void onAdCliclkCompleted() {
    }

    @Override // jp.co.imobile.sdkads.android.ImobileSdkAdListener
    public void onAdCloseCompleted() {
    }

    @Override // jp.co.imobile.sdkads.android.ImobileSdkAdListener
    public void onAdReadyCompleted() {
    }

    @Override // jp.co.imobile.sdkads.android.ImobileSdkAdListener
    public void onAdShowCompleted() {
        Logger.trace("iMobile OK");
        this.banner.adShown = true;
    }

    @Override // jp.co.imobile.sdkads.android.ImobileSdkAdListener
    public void onFailed(FailNotificationReason failNotificationReason) {
        Logger.logLabeled("iMobile失敗", failNotificationReason);
        // The retry is counted before the restart, so reStartAdsense can back off for 30 seconds
        // once retryCount passes 10.
        this.banner.retryCount++;
        this.banner.reStartAdsense();
    }
}
