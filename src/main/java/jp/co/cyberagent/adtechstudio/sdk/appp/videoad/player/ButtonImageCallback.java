package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.graphics.drawable.Drawable;

import jp.co.cyberagent.adtechstudio.common.callback.ResultListener;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.Ad;

class ButtonImageCallback extends ResultListener {
    private final Ad adInfo;

    ButtonImageCallback(Ad info) {
        adInfo = info;
    }

    /**
     * The loaded drawable becomes the ad's closeButtonImage.
     */
    public void onButtonImageLoaded(String url, Drawable d) {
        super.onResult(url, d);
        adInfo.closeButtonImage = d;
    }

    @Override
    public void onResult(Object result, Object tag) {
        // The result must be the path String and the tag the Drawable. Any other type throws
        // ClassCastException.
        onButtonImageLoaded((String)result, (Drawable)tag);
    }
}
