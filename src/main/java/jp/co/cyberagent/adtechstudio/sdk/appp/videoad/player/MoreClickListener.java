/*
 * Forwards a tap on the more button to the owning layout's AdViewListener.onMoreClicked. The
 * listener is used without a null check.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
    final VideoAdLayout adLayout;

    MoreClickListener(VideoAdLayout adLayout) {
        this.adLayout = adLayout;
    }

    @Override
    public void onClick(View view) {
        adLayout.listener.onMoreClicked();
    }
}
