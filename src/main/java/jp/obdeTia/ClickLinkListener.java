/*
 * Opens the store URL of an AnimatedIconView when it is touched, and reports the click through
 * GameController.sendEvent when the view has a host. The view's busy flag lets only the first of
 * the touch events act, and showNextAd clears it when the view is shown again.
 */
package jp.obdeTia;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

class ClickLinkListener implements View.OnTouchListener {
	final AnimatedIconView view;
	private final Context context;
	private final String url;

	ClickLinkListener(AnimatedIconView v, Context c, String u) {
		view = v; context = c; url = u;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(!view.busy){
			view.busy = true;
			final PackageManager manager = context.getPackageManager();
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			

			// Checking for an activity that can handle the intent first avoids starting one that
			// nothing can open.
			List<ResolveInfo> infoList = manager.queryIntentActivities(i, 0);

			if(infoList.size() > 0){
				context.startActivity(i);
				if(view.host !=null){
					GameController.sendEvent(view.host.activity, "UA-00000000-0", "AdClickData", view.appName,view.trackingSource + "_a");
				}else view.busy = false;
			}
		}
		return true;
	}
}
