/*
 * Handles one ad's video download. On success it writes the stream into the video cache through
 * VideoCache.cacheVideo. On success or failure alike, it removes the ad's videoUrl from
 * VideoCacheManager.pendingUrls, so the URL no longer counts as pending.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.content.Context;

import java.io.BufferedInputStream;
import java.util.Map;

import jp.co.cyberagent.adtechstudio.common.net.ResponseCallback;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.util.VideoCache;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast.Ad;

class VideoCacheCallback extends ResponseCallback {
    private final Ad adInfo;
    private final Context context;

    VideoCacheCallback(Ad info, Context context) {
        adInfo = info;
        this.context = context;
    }

    @Override
    public void onSuccess(String url, BufferedInputStream bufferedInputStream, Map headers) {
        super.onSuccess(url, bufferedInputStream, headers);
        VideoCache.cacheVideo(adInfo, bufferedInputStream, context);
        // Removal comes after the cache write, so the URL stays pending until cacheVideo returns.
        VideoCacheManager.pendingUrls.remove(adInfo.videoUrl);
    }

    @Override
    public void onFailure(String url) {
        super.onFailure(url);
        // Failure writes nothing to the cache but still clears the pending entry.
        VideoCacheManager.pendingUrls.remove(adInfo.videoUrl);
    }
}
