/*
 * Handles YES on the exit prompt: it asks engineBridge to prepare the exit, marks the controller
 * inactive, clears exitDialog and finishes the activity.
 */
package jp.obdeTia;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final ExitDialogFragment owner;
		ExitConfirmListener(ExitDialogFragment _owner)
		{
			owner = _owner;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			owner.owner.controller.engineBridge.prepareExit();
			owner.owner.controller._isActive = false;
			owner.owner.controller.exitDialog = null;
			owner.owner.controller.activity.finish();
		}
	}
