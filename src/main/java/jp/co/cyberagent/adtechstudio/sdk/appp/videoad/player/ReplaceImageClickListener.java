/*
 * Forwards a tap on the layout's image view to AdViewListener.onAdTapped and logs the tap first.
 * The listener is used without a null check, so a tap before it is set throws.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.view.View;

import jp.co.cyberagent.adtechstudio.common.debug.DebugLog;

class ReplaceImageClickListener implements View.OnClickListener {
    final VideoAdLayout adLayout;

    ReplaceImageClickListener(VideoAdLayout adLayout) {
        this.adLayout = adLayout;
    }

    @Override
    public void onClick(View view) {
        DebugLog.log("ログ _replaceImageView onClick()");
        adLayout.listener.onAdTapped();
    }
}
