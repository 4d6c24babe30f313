/*
 * Receives an image download result and stores the drawable as the Ad's closeButtonImage. onResult
 * casts its first argument to a cache path String and its second to a Drawable, the same order
 * ImageDownloadCallback uses; any other order throws ClassCastException.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.graphics.drawable.Drawable;

import jp.co.cyberagent.adtechstudio.common.callback.ResultListener;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.Ad;

class CloseButtonImageCallback extends ResultListener {
    private final Ad adInfo;

    CloseButtonImageCallback(Ad info) {
        adInfo = info;
    }

    /**
     * The loaded drawable becomes the ad's closeButtonImage.
     */
    public void onCloseButtonImageLoaded(String cachePath, Drawable d) {
        // The parent ResultListener sees the result before the Ad field is assigned.
        super.onResult(cachePath, d);
        adInfo.closeButtonImage = d;
    }

    @Override
    public void onResult(Object result, Object tag) {
        onCloseButtonImageLoaded((String)result, (Drawable)tag);
    }
}
