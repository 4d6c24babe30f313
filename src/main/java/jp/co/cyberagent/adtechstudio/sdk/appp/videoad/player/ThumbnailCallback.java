package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.graphics.drawable.Drawable;

import jp.co.cyberagent.adtechstudio.common.callback.ResultListener;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.Ad;

class ThumbnailCallback extends ResultListener {
    private final Ad adInfo;

    ThumbnailCallback(Ad info) {
        adInfo = info;
    }

    /**
     * The loaded drawable becomes the ad's image field.
     */
    public void onThumbnailLoaded(String url, Drawable d) {
        super.onResult(url, d);
        adInfo.image = d;
    }

    @Override
    public void onResult(Object result, Object tag) {
        // The result must be the path String and the tag the Drawable. Any other type throws
        // ClassCastException.
        onThumbnailLoaded((String)result, (Drawable)tag);
    }
}
