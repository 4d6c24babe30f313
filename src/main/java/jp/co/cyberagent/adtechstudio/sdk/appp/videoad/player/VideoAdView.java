/*
 * A concrete ad view that builds its children when constructed and owns a single
 * FullScreenVideoAd, which also serves as the tap listener. The first showAd call creates that
 * player, and later calls reload ad data into the same instance. pause, play and detaching from
 * the window all delegate to the player and do nothing before showAd has run.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import jp.co.cyberagent.adtechstudio.util.image.AssetImageLoader;
import jp.co.cyberagent.adtechstudio.common.debug.DebugLog;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.VideoAdRequest;

public class VideoAdView extends DefaultVideoAdLayout {

    public VideoAdView(Context context) {
        super(context);
        setup();
    }

    // ビューの初期化処理
    private void setup() {
        // Below Ice Cream Sandwich, or in the layout editor's preview, initViews is skipped and
        // every child view field stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (!isInEditMode()) {
                requestLayout();
                initViews();
            }
        }
    }

    public void showAd(VideoAdRequest adRequest, Activity activity) {
        AssetImageLoader.clearImage(imageView);
        // On reuse, playback pauses, the new request loads into the same player and onCreativeView
        // runs, while listener stays unchanged.
        if (videoAd != null) {
            videoAd.pause();
            videoAd.loadAdData(adRequest);
            videoAd.onCreativeView();
        } else {
            // On the first call the new player is both the playback object and the AdViewListener
            // for every tap target.
            videoAd = new FullScreenVideoAd(adRequest, this, activity);
            listener = videoAd;
        }
    }

    /**
     * 画面から外れた時呼ばれるライフサイクル。ポーズ相当。
     * 再生を停止するようにする。
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Guards against the view being detached before showAd has ever run.
        if (videoAd != null) {
            videoAd.pause();
        }
    }

    public void pause() {
        if(videoAd != null) {
            videoAd.pause();
        }
    }

    public void play() {
        if(videoAd != null) {
            DebugLog.log("コード計測adViewInnerの中のprepareToPlay()の前");
            videoAd.startVideo();
            DebugLog.log("コード計測adViewInnerの中のprepareToPlay()の後");
        }
    }
}
