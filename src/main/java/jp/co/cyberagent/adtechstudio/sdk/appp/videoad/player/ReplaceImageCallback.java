/*
 * Stores a downloaded drawable in the Ad's image field. onResult casts its arguments to the cache
 * path String and Drawable that ImageDownloadCallback supplies, so every caller must use that
 * order.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.graphics.drawable.Drawable;

import jp.co.cyberagent.adtechstudio.common.callback.ResultListener;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.Ad;

class ReplaceImageCallback extends ResultListener {
    private final Ad adInfo;

    ReplaceImageCallback(Ad info) {
        adInfo = info;
    }

    public void onReplaceImageLoaded(String cachePath, Drawable d) {
        super.onResult(cachePath, d);
        // Assigned only after the parent ResultListener has handled the result.
        adInfo.image = d;
    }

    @Override
    public void onResult(Object result, Object tag) {
        onReplaceImageLoaded((String)result, (Drawable)tag);
    }
}
