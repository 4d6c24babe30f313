/*
 * Timer callback that retires a house banner once its delay has passed, but only while that banner
 * is still the controller's current one.
 */
package jp.obdeTia;

import java.util.TimerTask;

class BannerExpiryTask extends TimerTask {
    final AdBannerBuilder creator;
    private final AnimatedIconView banner;

    BannerExpiryTask(AdBannerBuilder creator, AnimatedIconView banner) {
        this.creator = creator;
        this.banner = banner;
    }

    public void run() {
        // Identity comparison: if a newer banner has replaced adLoader meanwhile, this stale task
        // leaves it alone instead of requesting its deletion.
        if (this.banner == this.creator.owner.adLoader) {
            Logger.logLabeled("deleteAdsense setStudioBanner adMakedName=",
                    this.creator.owner.nextAdNetwork);
            this.creator.owner.deleteAdsRequested = true;
            this.creator.owner.needsNewAd = true;
        } else {
            Logger.trace("deleteAdsense setStudioBanner not now");
        }
    }
}
