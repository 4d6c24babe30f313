/*
 * Opens a landing-page Activity for a video ad. landingPageClass is used only when it implements
 * LandingPageDelegate; otherwise ApppDefaultLandingPageViewController is opened. Before the
 * activity starts, the ad is stored in the shared AdSession, and that session view is detached
 * from any current parent. bindVideoAd performs only the storing step.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.ApppDefaultLandingPageViewController;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.VideoAdRequest;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.AdSession;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.LandingPageDelegate;

public class LandingPageLauncher {

    /**
     * Not assigned anywhere in this class. While it is null, launchLandingPage logs "(null)" and
     * opens the default controller.
     */
    private static Class landingPageClass;

    public static void bindVideoAd(VideoAdRequest videoAd, Activity activity) {
        AdSession.getInstance(activity).setVideoAd(videoAd);
    }

    public static void launchLandingPage(VideoAdRequest videoAd, Activity activity) {
        Intent intent;
        if (landingPageClass != null && LandingPageDelegate.class.isAssignableFrom(landingPageClass)) {
            intent = new Intent(activity, landingPageClass);
        } else {
            String className = landingPageClass == null ? "(null)" : landingPageClass.getName();
            Log.d("ApppVideoAdSDK", className + " is not implement " + LandingPageDelegate.class.getSimpleName());
            intent = new Intent(activity, ApppDefaultLandingPageViewController.class);
        }
        // CLEAR_TOP combined with SINGLE_TOP reuses an existing instance of the target activity in
        // the task instead of stacking a second copy.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
        );

        // AdSession.getInstance() - インスタンスを取得する
        final AdSession sdkLandingPage = AdSession.getInstance(activity);
        // 広告データを設定する。（VideoAdRequestデータ）
        sdkLandingPage.setVideoAd(videoAd);
        // An Android View can have only one parent, so the shared session view is removed from its
        // old container before the next screen opens.
        ViewGroup vg = (ViewGroup) sdkLandingPage.getParent();
        if (vg != null) {
            vg.removeView(sdkLandingPage);
        }
        activity.startActivity(intent);
    }
}
