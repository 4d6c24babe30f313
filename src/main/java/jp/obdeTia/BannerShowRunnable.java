/*
 * Makes the controller's current ad view visible and, when a nend view exists, loads it and
 * resumes it; the reloading flag is cleared in every case.
 */
package jp.obdeTia;

import android.view.View;

class BannerShowRunnable implements Runnable {
    final BannerAdController owner;

    BannerShowRunnable(BannerAdController owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.adView != null) {
            owner.adView.setVisibility(View.VISIBLE);

            if (owner.nendView != null) {
                owner.nendView.loadAd();
                owner.nendView.resume();
            }
        }

        // Cleared even when adView is null, so a reload never stays marked as in progress.
        owner.reloading = false;
    }
}
