package com.samsung.samm.common;

import android.graphics.PointF;

/**
 * A fill object: the point where the fill starts.
 */
public class SObjectFilling extends SObject {
	/**
	 * Null until set. The point is stored as given, not copied.
	 */
	private PointF fillPoint = null;

	public PointF getFillPoint() {
		return fillPoint;
	}

	public void setFillPoint(PointF point) {
		this.fillPoint = point;
	}
}
