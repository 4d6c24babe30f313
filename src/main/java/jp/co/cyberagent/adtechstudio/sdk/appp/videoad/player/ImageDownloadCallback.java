/*
 * Turns a successful image response into a cached file path and a Drawable, then hands both to the
 * ResultListener given at construction. They are passed in the order (cachePath, drawable). The
 * Close, More and Replace image callbacks cast their arguments in exactly that order.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.BufferedInputStream;
import java.util.Map;

import jp.co.cyberagent.adtechstudio.util.image.AssetImageLoader;
import jp.co.cyberagent.adtechstudio.util.image.StreamUtil;
import jp.co.cyberagent.adtechstudio.common.net.ResponseCallback;
import jp.co.cyberagent.adtechstudio.common.callback.ResultListener;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.util.VideoCache;

class ImageDownloadCallback extends ResponseCallback {
    private final Context context;
    private final ResultListener imageCallback;
    private final String cacheKey;

    ImageDownloadCallback(String cacheKey,Context context,ResultListener imageCallback){
        this.cacheKey = cacheKey;
        this.context = context;
        this.imageCallback = imageCallback;
    }

    @Override
    public void onSuccess(String url, BufferedInputStream bufferedInputStream, Map headers) {
        super.onSuccess(url, bufferedInputStream, headers);
        // The stream is read fully into memory once, so the same bytes feed both the cache write
        // and the drawable decode.
        byte[] bytes = StreamUtil.readAllBytes(bufferedInputStream);
        String cachePath = VideoCache.getCachedPath(cacheKey,bytes,context);
        Drawable d = AssetImageLoader.bytesToDrawable(bytes);
        imageCallback.onResult(cachePath,d);
    }

    @Override
    public void onFailure(String url) {
        // Nothing reaches imageCallback on failure, so the Ad image field the listener would set
        // keeps its previous value.
        super.onFailure(url);
    }
}
