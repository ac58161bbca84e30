/*
 * Self-rescheduling render tick that asks native code for one frame only while, under the activity
 * lock, the surface is ready, the window is focused, and no dialog, pause, destroy or load state
 * is blocking. It then posts itself again after frameDelayMillis, except while a licence check is
 * pending; at that point the loop stops until something posts it anew.
 */
package com.peltarix.TrakAx;

import android.os.Handler;

class FrameDrawRunnable implements Runnable
{
	final MainActivity activity;
	final Handler handler;

	FrameDrawRunnable(final MainActivity mainActivity, final Handler aHandler)
	{
		activity = mainActivity;
		handler = aHandler;
	}

	public void run()
	{
		synchronized(activity.lock)
		{
			if( true == activity.surfaceReady &&
				true == activity.windowFocused &&
				false == activity.progressShowing &&
				false == activity.paused &&
				false == activity.destroyed &&
				false == activity.licenceDialogShowing &&
				false == activity.quitDialogShowing &&
				false == activity.loading&&
				true)
			{
				activity.theTrakAxBridge.NativeDrawFrame();
			}
		}

		// restart this runnable after the FPS set time if licence check is not pending.
		if( false == activity.licenceCheckPending)
		{
			handler.postDelayed( this, activity.frameDelayMillis);
		}
	}
}
