/*
 * Reduces a MotionEvent to one integer, metaState, which the query methods compare with fixed
 * values. On 4.x the value comes from the tool type, and elsewhere it comes from the event's meta
 * state.
 */
package com.samsung.spen.hover2;

import android.os.Build;
import android.view.MotionEvent;

public class MotionToolState {
	private final MotionEvent event;
	private int metaState;
	private String osRelease;
	
	MotionToolState(MotionEvent event, boolean isHoverRequired)
	{
		osRelease = Build.VERSION.RELEASE;
		this.event = event;
		
		// With a null release, metaState stays 0, so isFingerTool returns true.
		if (osRelease != null) {
			if (osRelease.startsWith("4.")) 
			{
				// Only the last pointer decides. A stylus added after a finger gives 512, and
				// unknown tool types fall back to 0.
				if (event.getToolType(event.getPointerCount() - 1) == MotionEvent.TOOL_TYPE_FINGER)
					metaState = 0;
				else if (event.getToolType(event.getPointerCount() - 1) == MotionEvent.TOOL_TYPE_STYLUS)
					metaState = 512;
				else if (event.getToolType(event.getPointerCount() - 1) == MotionEvent.TOOL_TYPE_ERASER)
					metaState = 1024;
				else
					metaState = 0;
			} else
			{
				metaState = event.getMetaState();
			}
	    }
		
	}
	
	public boolean isSecondaryButtonPressed() {
		if (osRelease == null) {
	            return false;
	        }

	        if (osRelease.startsWith("4.")) {
	            return (event.getButtonState() == MotionEvent.BUTTON_SECONDARY);
	        }

	        // On 4.x metaState never becomes 2560, so this value appears only on other releases,
	        // where isEraserTool is also true.
	        return (metaState == 2560);
	}
	
	public boolean isFingerTool(){
		return (metaState == 0);
	}
	
	public boolean isEraserTool(){
	    return (metaState == 1024 || metaState == 2560) ;
	}

	public boolean isPenTool(){

	    return (metaState == 512) ; 
		}
	}
