package jp.obdeTia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

class ExitDialogFragment extends android.support.v4.app.DialogFragment
{
	private final String message;
	final ExitDialogRunnable owner;
	ExitDialogFragment(ExitDialogRunnable _owner, final String text)
	{
		super();
		owner = _owner;
		message = text;
	}

	/**
	 * Cancel, by back key or outside touch, acts like NO: the game is active again, the reference
	 * is cleared and sound restarts.
	 */
	@Override
	public void onCancel(DialogInterface dialog)
	{
		owner.controller._isActive = true;
		owner.controller.exitDialog = null;
                if(owner.controller.sessionTracker!=null) owner.controller.sessionTracker.onStart();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		android.app.AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		// NO is the neutral button and YES the positive one.
		dialog.setMessage(message)
                     .setNeutralButton("ＮＯ", new ResumeOnClickListener(this))
                     .setPositiveButton("ＹＥＳ", new ExitConfirmListener(this));
		return dialog.create();
	}

}
