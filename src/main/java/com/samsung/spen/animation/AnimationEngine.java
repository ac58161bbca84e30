/*
 * Declares the contract for an animation engine: reading the current selection, attaching state,
 * stroke, event and action listeners, enabling it, adding and saving object groups, applying
 * options, and querying running, ready, playing, frame count and mode.
 */
package com.samsung.spen.animation;

import com.samsung.samm.common.SammObjectGroup;
import com.samsung.spen.core.event.EventListener;
import com.samsung.spen.core.state.StateListener;
import com.samsung.spen.core.stroke.StrokeListener;
import com.samsung.spensdk.listener.ActionListener;
import java.util.LinkedList;

public interface AnimationEngine {

	public SammObjectGroup getSelection();

	public void setStateListener(StateListener stateListener);

	public void setGestureListener(StrokeListener gestureListener);

	public void setAnimationListener(EventListener animationListener);

	public void setActionListener(ActionListener actionListener);

	public void setEnabled(boolean isActive);

	public boolean isTypeSupported(int target);

	public boolean addObject(SammObjectGroup object);

	/**
	 * The paths list is a raw LinkedList, so its element type is not checked at compile time.
	 */
	public boolean saveObjects(boolean moveToCache, LinkedList paths, String destination);

	public boolean applyOptions(boolean useSwipe, boolean useDell);

	public boolean isRunning();

	public int getFrameCount();

	public boolean isReady();

	public boolean isPlaying();

	public void reset();

	public int getMode();

}
