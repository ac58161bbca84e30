/*
 * When run, applies a message and primary and secondary progress to activity.progressDialog and
 * shows it. It sets progressShowing under the activity lock, which stops FrameDrawRunnable
 * drawing, and does nothing if the dialog is null.
 */
package com.peltarix.TrakAx;

class ProgressDialogRunnable implements Runnable
{
	final MainActivity activity;
	final String message;
	final int progress;
	final int secondaryProgress;

	ProgressDialogRunnable(MainActivity mainActivity, String pMsg, int pProgress, int pSecondaryProgress)
	{
		activity = mainActivity;
		message = pMsg;
		progress = pProgress;
		secondaryProgress = pSecondaryProgress;
	}

	public void run()
	{
		if( null != activity.progressDialog)
		{
			synchronized(activity.lock)
			{
				// A null message is shown as an empty string.
				String strMessage = "";
				if(null != message)
				{
					strMessage = message;
				}

				activity.progressDialog.setMessage(strMessage);
				activity.progressDialog.show();
				activity.progressDialog.setProgress(progress);
				activity.progressDialog.setSecondaryProgress(secondaryProgress);
				activity.progressDialog.show();
				activity.progressShowing = true;
			}
		}
	}
}
