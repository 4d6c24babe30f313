/*
 * Handles the ad request's response: it decrypts the body when credentials are set, parses it into
 * ads, keeps the valid ones and posts the resulting list to the main thread. Each valid ad is
 * cached by adId and its media preparation is started before it is considered for the result. A
 * failed request delivers an empty list instead.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import android.content.Context;

import java.io.BufferedInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;
import jp.co.cyberagent.adtechstudio.util.image.StreamUtil;
import jp.co.cyberagent.adtechstudio.common.crypto.AesCrypto;
import jp.co.cyberagent.adtechstudio.common.net.ResponseCallback;
import jp.co.cyberagent.adtechstudio.common.debug.DebugLog;
import jp.co.cyberagent.adtechstudio.common.thread.ThreadUtil;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.VideoAdRequest;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player.VideoCacheManager;

class AdResponseCallback extends ResponseCallback {
    private final Context context;
    private final BlockCallback callback;

    AdResponseCallback(Context context, BlockCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String url, BufferedInputStream stream, Map headers) {
        super.onSuccess(url, stream, headers);

        // 復号
        String decryptedData = null;
        if (AdRequester.hasCredentials()) {
            byte[] respData = StreamUtil.readAllBytes(stream);
            // The body is treated as Base64 text and decrypted with the shared key and IV, while
            // the plain branch turns the bytes straight into a string.
            decryptedData = AesCrypto.decryptFromBase64(new String(respData), AdConstants.cryptoKey, AdConstants.cryptoIv);
        } else {
            byte[] respData = StreamUtil.readAllBytes(stream);
            decryptedData = new String(respData);
        }
        DebugLog.log(decryptedData);

        // 広告をパースする。
        ArrayList ads = Ad.parseAds(decryptedData, context);

        ArrayList adInfos = new ArrayList();

        for (Iterator i = ads.iterator(); i.hasNext(); ) {
            Ad ad = (Ad) i.next();
            // 広告が有効かどうかをチェックする。
            spot:
            if (ad.isValid()) {
                // 広告のキャッシュに登録する。
                Ad.getAdCache().put(ad.adId, ad);
                // These calls run before the image check below, so a banner ad that is dropped
                // there still stays in adCache with its media preparation started.
                VideoCacheManager.prepareAd(ad, context);
                VideoCacheManager.cacheAllMedia(ad, context);
                VideoAdRequest adInfo = ad.videoInfo;

                // バナーで画像が取得できていない場合は処理しない
                if ("banner".equals(ad.adType) && ad.image == null) {
                    // Leaves the labelled if block and skips the add, and the loop then moves on
                    // to the next ad.
                    break spot;
                }
                adInfos.add(adInfo);
            }
        }

        // メインスレッドで結果を返す。
        ThreadUtil.postToMain(new ReturnAdsTask(this, callback, adInfos));
    }

    @Override
    public void onFailure(String url) {
        super.onFailure(url);
        // メインスレッドで空の結果を返す。
        ThreadUtil.postToMain(new EmptyAdsTask(this, callback));
    }
}
