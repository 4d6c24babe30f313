/*
 * Adds the drawable resource named "ad_pr" to the controller's layout at almost no opacity. It
 * then schedules a PrBadgeExpiryTask on the controller's fakeTimer that requests removal after 500
 * ms. When the resource is missing, it only clears fakeTimer.
 */
package jp.obdeTia;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

class PrBadgeRunnable implements Runnable {
    final BannerAdController owner;

    PrBadgeRunnable(BannerAdController owner) {
        this.owner = owner;
    }

    public void run() {
        int adCode = owner.host.activity.getApplicationContext().getResources()
                .getIdentifier("ad_pr", "drawable",
                        owner.host.activity.getApplicationContext().getPackageName());

        // getIdentifier returns 0 when no such resource exists; fakeTimer is then cleared as the
        // expiry task would clear it, but no delete is requested.
        if (adCode == 0) {
            owner.fakeTimer = null;
            return;
        }

        ImageView prBadge = new ImageView(owner.host.activity);
        prBadge.setImageDrawable(owner.host.activity.getApplicationContext().getResources()
                .getDrawable(adCode));
        // Alpha 2 out of 255 is under 1% opacity; setImageAlpha exists from API 16, so older
        // devices use setAlpha.
        if (owner.host.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            prBadge.setImageAlpha(2);
        } else {
            prBadge.setAlpha(2);
        }
        owner.initLayout(prBadge, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        prBadge.setVisibility(View.VISIBLE);
        // fakeTimer must already be non-null here; the task runs on the controller's timer.
        owner.fakeTimer.schedule(new PrBadgeExpiryTask(this), 500L);
    }
}
