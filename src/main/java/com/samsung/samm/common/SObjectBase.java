package com.samsung.samm.common;

import android.graphics.RectF;

/**
 * Base of the SAMM data objects: the bounding rectangle that an object record's header carries.
 */
public class SObjectBase {
	/**
	 * Null until set; writeHeader writes a null rectangle as zeros.
	 */
	private RectF rect = null;

	public RectF getRect() {
		return rect;
	}

	public void setRect(RectF rect) {
		this.rect = rect;
	}
}
