/*
 * Queued by DialogCancelListener; when the handler runs it, it calls NativeAndroidOsDialogCancel
 * on the activity's bridge.
 */
package com.peltarix.TrakAx;

class DialogCancelRunnable implements Runnable
{
	final DialogCancelListener owner;

	DialogCancelRunnable(DialogCancelListener listener)
	{
		owner = listener;
	}

	public void run()
	{
		owner.activity.theTrakAxBridge.NativeAndroidOsDialogCancel();
	}
}
