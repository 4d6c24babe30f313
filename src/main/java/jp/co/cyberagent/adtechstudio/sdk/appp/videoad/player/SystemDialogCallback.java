/*
 * Receives the close-system-dialogs intent and, after the base completion block, pauses the ad
 * through onSystemDialog; completionBlock expects an Intent and throws ClassCastException for
 * anything else.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.content.Intent;

import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;

class SystemDialogCallback extends BlockCallback {
    final BaseVideoAd videoAd;

    SystemDialogCallback(BaseVideoAd baseVideoAd) {
        this.videoAd = baseVideoAd;
    }

    public void onSystemDialogClose(Intent intent) {
        super.completionBlock(intent);
        videoAd.onSystemDialog();
    }

    @Override
    public void completionBlock(Object o) {
        onSystemDialogClose((Intent) o);
    }
}
