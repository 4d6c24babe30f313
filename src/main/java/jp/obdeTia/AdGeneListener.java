/*
 * Passes callbacks from the com.socdm.d.adgeneration SDK to a BannerAdController. hb sets adShown
 * so checkAds slides the ad in, a failure counts a retry and picks another network, and he and hf
 * do nothing.
 */
package jp.obdeTia;

class AdGeneListener extends com.socdm.d.adgeneration.e {
    final BannerAdController banner;

    AdGeneListener(BannerAdController banner) {
        this.banner = banner;
    }

    @Override // com.socdm.d.adgeneration.e
    public void hb() {
        Logger.trace("adGene onReceiveAd");
        this.banner.adShown = true;
    }

    @Override // com.socdm.d.adgeneration.e
    public void he() {
    }

    @Override // com.socdm.d.adgeneration.e
    public void hf() {
    }

    @Override // com.socdm.d.adgeneration.e
    public void onFailedToReceiveAd() {
        Logger.trace("adGene onFailedToReceiveAd");
        this.banner.retryCount++;
        this.banner.reStartAdsense();
    }
}
