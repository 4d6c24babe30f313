/*
 * Handles NO on the exit prompt: it reactivates the controller, clears its exitDialog reference
 * and restarts sound when a sound manager exists.
 */
package jp.obdeTia;

import android.content.DialogInterface;

class ResumeOnClickListener implements DialogInterface.OnClickListener {
	final ExitDialogFragment owner;
		ResumeOnClickListener(ExitDialogFragment _owner)
		{
			owner = _owner;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			owner.owner.controller._isActive = true;
			owner.owner.controller.exitDialog = null;
                        if(owner.owner.controller.soundManager!=null) owner.owner.controller.soundManager.onStart();
		}
	}
