/*
 * Stroke listener that accepts nothing: adding or changing an object, drawing a stroke point and
 * toggling historical events all return false, and isPlaying reports false.
 */
package com.samsung.spen.animation;

import com.samsung.samm.common.SammObject;
import com.samsung.spen.core.stroke.StrokeListener;

class NoOpGestureListener implements StrokeListener {
	final AnimationManager manager;

	NoOpGestureListener(AnimationManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean addObject(SammObject object) {
		return false;
	}

	@Override
	public boolean changeObject(SammObject object) {
		return false;
	}

	/**
	 * Every point is rejected regardless of tool type, action or pressure timing.
	 */
	@Override
	public boolean drawStrokePoint(int toolType, float x, float y, float pressure, int action,
			long pressureStartTime, long pressureEndTime) {
		return false;
	}

	@Override
	public boolean isPlaying() {
		return false;
	}

	@Override
	public boolean setHistoricalEventUsed(boolean isUsing) {
		return false;
	}
}
