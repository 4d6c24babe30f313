/*
 * Runnable posted to the UI thread by updateAdPosition; it applies the banner's padding from x and
 * y as they are when it runs.
 */
package jp.obdeTia;

class BannerPositionTask implements Runnable {
    final BannerAdController banner;

    BannerPositionTask(BannerAdController banner) {
        this.banner = banner;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.banner.setPadding(this.banner.x, this.banner.y);
    }
}
