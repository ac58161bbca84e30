/*
 * Sends the first pointer's position of each double tap, truncated to whole pixels, to the
 * bridge's DoubleClickHandler.
 */
package com.peltarix.TrakAx;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapListener implements GestureDetector.OnDoubleTapListener
{
	final MainActivity activity;

	DoubleTapListener(final MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	int touchX;
	int touchY;

	public boolean onDoubleTap(MotionEvent event)
	{
		touchX = (int)event.getX( 0 );
		touchY = (int)event.getY( 0 );

		activity.theTrakAxBridge.DoubleClickHandler(touchX,touchY);
		// Returns false, so the GestureDetector reports this double tap as not consumed.
		return false;
	}

	public boolean onDoubleTapEvent(MotionEvent event)
	{
		return false;
	}

	public boolean onSingleTapConfirmed(MotionEvent event) {
		touchX = (int)event.getX( 0 );
		touchY = (int)event.getY( 0 );
		return false;
	}
}
