/*
 * Posted to the UI thread by onKeyDown. It creates the exit prompt, stores it in
 * controller.exitDialog and adds it without a tag, allowing state loss.
 */
package jp.obdeTia;

class ExitDialogRunnable implements Runnable {
	private final String message;
	final GameController controller;
	ExitDialogRunnable (GameController controller, final String text)
	{
		this.controller = controller;
		message = text;
	}
	@Override
	public void run() {
		controller.exitDialog = new ExitDialogFragment(this, message);
		android.support.v4.app.FragmentManager fragmentManager = controller.activity.getSupportFragmentManager();
		android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(controller.exitDialog, null);
		fragmentTransaction.commitAllowingStateLoss();
	}
}
