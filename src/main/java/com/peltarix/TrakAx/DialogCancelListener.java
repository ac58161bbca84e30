/*
 * Handles a dialog button click by hiding activity.progressDialog and clearing progressShowing
 * under the activity lock, which lets FrameDrawRunnable draw again, then queues a
 * DialogCancelRunnable so the native call runs after this handler returns.
 */
package com.peltarix.TrakAx;

import android.content.DialogInterface;
import android.os.Handler;

class DialogCancelListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	final Handler handler;

	DialogCancelListener(final MainActivity mainActivity, final Handler aHandler )
	{
		activity = mainActivity;
		handler = aHandler;
	}

	public void onClick(final DialogInterface dialog, final int whichButton)
	{
		synchronized(activity.lock)
		{
			activity.progressDialog.hide();
			activity.progressShowing = false;
		}

		handler.postDelayed(new DialogCancelRunnable( this ), 0);
	}
}
