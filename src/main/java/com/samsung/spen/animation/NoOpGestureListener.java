package com.samsung.spen.animation;

import com.samsung.samm.common.SammObject;
import com.samsung.spen.core.stroke.StrokeListener;

/**
 * StrokeListener stub: every method ignores its arguments and returns false, so nothing is added,
 * changed, drawn or reported playing.
 */
class NoOpGestureListener implements StrokeListener {
	final AnimationManager manager;

	NoOpGestureListener(AnimationManager animationmanager) {
		manager = animationmanager;
	}

	@Override
	public boolean addObject(SammObject object) {
		return false;
	}

	@Override
	public boolean changeObject(SammObject object) {
		return false;
	}

	@Override
	public boolean drawStrokePoint(int i, float f, float f1, float f2, int j,
			long l, long l1) {
		return false;
	}

	@Override
	public boolean isPlaying() {
		return false;
	}

	@Override
	public boolean setHistoricalEventUsed(boolean flag) {
		return false;
	}
}
