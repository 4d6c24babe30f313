/*
 * Runnable, posted by CommonHelper.openUrl, that opens a URL with an ACTION_VIEW intent in a new
 * task.
 */
package jp.obdeTia;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

class OpenUrlTask implements Runnable {
	final CommonHelper owner;
	private final String url;

	OpenUrlTask(CommonHelper owner,String url){
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		PackageManager pm = owner.controller.activity.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Opens the URL only if some activity can handle the intent, logging an analytics event
		// first. Otherwise it shows an error popup through storageHelper.showError rather than
		// starting an intent that nothing can handle.
		if (pm.queryIntentActivities(intent, 0).size() > 0) {
			GameController.sendEvent(owner.controller.activity, "UA-00000000-0", "web", "[a]" + owner.controller.config.screenName, url);
			owner.controller.activity.startActivity(intent);
		} else {
			if (GameController.isJapanese) {
				owner.controller.storageHelper.showError(
						"ウェブサイトを開けませんでした",
						"しばらくしてから再度お試しください");

			}else if(GameController.isKorean){
				owner.controller.storageHelper.showError(
					"cannot conect web site",
					"sorry,please try again later");
				
			}
			else {
				owner.controller.storageHelper.showError(
						"cannot conect web site",
						"sorry,please try again later");
			}
		}
	}
}
