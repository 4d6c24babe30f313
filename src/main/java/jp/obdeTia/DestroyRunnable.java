/*
 * Stops the banner controller by calling its onStop, after logging "destroy".
 */
package jp.obdeTia;

class DestroyRunnable implements Runnable {
    final BannerAdController owner;

    DestroyRunnable(BannerAdController owner) {
        this.owner = owner;
    }

    public void run() {
        Logger.trace("destroy");
        owner.onStop();
    }
}
