/*
 * Runnable, posted by CommonHelper.showLoading, that creates and shows the shared progress dialog
 * with a message chosen by language.
 */
package jp.obdeTia;

import android.app.ProgressDialog;

class ShowProgressTask implements Runnable {
	final CommonHelper owner;

	ShowProgressTask(CommonHelper owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		// Skips when a dialog already exists or hideLoading has cleared loading, so repeated or
		// cancelled requests do not stack dialogs.
		if(owner.progressDialog == null && owner.loading){
			owner.progressDialog = new ProgressDialog(owner.controller.activity);	
			if (GameController.isJapanese){
				owner.progressDialog.setMessage("通信中・・・");
			}
			else if(GameController.isKorean){
				owner.progressDialog.setMessage("통신중・・・");
			}	
			else{
				owner.progressDialog.setMessage("Now Loading・・・");
			}
			owner.progressDialog.show();
		}
	}	
}
