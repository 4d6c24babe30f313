/*
 * The completion callback that VideoAdLayout.createVideoView hands to VideoClickView. When its
 * block completes, it reports an ad tap to the layout's listener.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;

class ReplaceImageCompletionCallback extends BlockCallback {
    final VideoAdLayout adLayout;

    ReplaceImageCompletionCallback(VideoAdLayout adLayout) {
        this.adLayout = adLayout;
    }

    @Override
    public void completionBlock() {
        super.completionBlock();
        // listener stays null until VideoAdView.showAd assigns it, so a completion before then is
        // silently ignored.
        if(adLayout.listener!=null) {
            adLayout.listener.onAdTapped();
        }
    }
}
