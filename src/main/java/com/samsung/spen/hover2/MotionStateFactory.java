/*
 * Builds a MotionToolState from a non-null event, rejecting null with IllegalArgumentException.
 */
package com.samsung.spen.hover2;

import android.view.MotionEvent;

public class MotionStateFactory {
	public static MotionToolState create(MotionEvent event){
		if (event == null) {
			throw new IllegalArgumentException("Event can't be null.");
		}
		return new MotionToolState(event, true);
	}
}
