/*
 * Fires 500 ms after PrBadgeRunnable shows its badge: it asks the controller to delete its ads and
 * clears fakeTimer.
 */
package jp.obdeTia;

import java.util.TimerTask;

class PrBadgeExpiryTask extends TimerTask {
    final PrBadgeRunnable parent;

    PrBadgeExpiryTask(PrBadgeRunnable parent) {
        this.parent = parent;
    }

    public void run() {
        Logger.trace("fakeTimer=null");
        parent.owner.deleteAdsRequested = true;
        parent.owner.fakeTimer = null;
    }
}
