/*
 * Calls the controller's startAdsense; UiPostTimerTask posts it to the UI thread.
 */
package jp.obdeTia;

class UiPostRunnable implements Runnable {
    final UiPostTimerTask timerTask;

    UiPostRunnable(UiPostTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    public void run() {
        timerTask.owner.startAdsense();
    }
}
