/*
 * Forwards a close-button tap to the owning layout's AdViewListener.onCloseClicked. The listener
 * is used without a null check, so it must be set first.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final VideoAdLayout adLayout;

    CloseClickListener(VideoAdLayout adLayout) {
        this.adLayout = adLayout;
    }

    @Override
    public void onClick(View view) {
        adLayout.listener.onCloseClicked();
    }
}
