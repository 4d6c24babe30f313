/*
 * Receives an image download result and stores the drawable as the Ad's moreButtonImage. onResult
 * casts its arguments to a cache path String and a Drawable, the order ImageDownloadCallback
 * passes them; any other order throws ClassCastException.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.graphics.drawable.Drawable;

import jp.co.cyberagent.adtechstudio.common.callback.ResultListener;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.Ad;

class MoreButtonImageCallback extends ResultListener {
    private final Ad adInfo;

    MoreButtonImageCallback(Ad adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * The loaded drawable is stored as the ad's moreButtonImage.
     */
    public void onMoreButtonImageLoaded(String cachePath, Drawable d) {
        // The parent ResultListener gets the result before the Ad field is set.
        super.onResult(cachePath, d);
        adInfo.moreButtonImage = d;
    }

    @Override
    public void onResult(Object result, Object tag) {
        onMoreButtonImageLoaded((String)result, (Drawable)tag);
    }
}
