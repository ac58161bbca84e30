package com.samsung.spen.canvas.listener;

import android.graphics.PointF;

/**
 * Told of each stroke the drawing engine inserts: its points and the time of each.
 */
interface StrokeDrawnListener {

	/**
	 * points and eventTimes are parallel: the time at index i belongs to point i.
	 */
	void onStrokeDrawn(PointF[] points, long[] eventTimes);
}
