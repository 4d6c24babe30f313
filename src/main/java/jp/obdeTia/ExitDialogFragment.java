/*
 * Builds the exit prompt as an AlertDialog with NO and YES buttons. NO and cancel both reactivate
 * the controller, clear exitDialog and restart sound, while YES finishes the activity.
 */
package jp.obdeTia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class ExitDialogFragment extends android.support.v4.app.DialogFragment
{
	ExitDialogRunnable owner;
	public ExitDialogFragment()
	{
		super();
	}
	// The message goes in through the arguments, which the fragment manager keeps.
	ExitDialogFragment(ExitDialogRunnable _owner, final String text)
	{
		super();
		owner = _owner;
		Bundle args = new Bundle();
		args.putString("message", text);
		setArguments(args);
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		// Cancelling restores the same state that the NO button restores.
		owner.controller._isActive = true;
		owner.controller.exitDialog = null;
                if(owner.controller.soundManager!=null) owner.controller.soundManager.onStart();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		android.app.AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		// The message is read back from the arguments, so it still appears when the dialog is
		// rebuilt from those arguments.
		dialog.setMessage(getArguments().getString("message"))
                     .setNeutralButton("ＮＯ", new ResumeOnClickListener(this))
                     .setPositiveButton("ＹＥＳ", new ExitConfirmListener(this));
		return dialog.create();
	}

}
