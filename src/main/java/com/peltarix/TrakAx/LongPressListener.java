/*
 * Sends the first pointer's position of each long press, truncated to whole pixels, to the
 * bridge's LongPressHandler; other gestures keep SimpleOnGestureListener's default handling.
 */
package com.peltarix.TrakAx;

import android.view.GestureDetector;
import android.view.MotionEvent;

class LongPressListener extends GestureDetector.SimpleOnGestureListener
{
	final MainActivity activity;

	LongPressListener(final MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	int touchX;
	int touchY;

	public void onLongPress(MotionEvent event)
	{
		touchX = (int)event.getX( 0 );
		touchY = (int)event.getY( 0 );

		activity.theTrakAxBridge.LongPressHandler( touchX, touchY );
	}
}
