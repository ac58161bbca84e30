// Stand-in for the drawing engine's stroke record (com.samsung.sdraw.StrokeInfo), written from
// SObjectEventAdapter: the stroke's points and the time of each.
package com.samsung.sdraw;

import android.graphics.PointF;

public class StrokeInfo extends ObjectInfo {

	public PointF[] points;
	public long[] event_time;
}
