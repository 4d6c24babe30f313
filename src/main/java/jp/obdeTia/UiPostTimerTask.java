/*
 * Timer callback that moves the startAdsense call from the Timer thread to the UI thread by
 * posting a UiPostRunnable through runOnUiThread.
 */
package jp.obdeTia;

import java.util.TimerTask;

class UiPostTimerTask extends TimerTask {
    final BannerAdController owner;

    UiPostTimerTask(BannerAdController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.host.activity.runOnUiThread(new UiPostRunnable(this));
    }
}
