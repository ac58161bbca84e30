/*
 * Calls the hover-icon methods of android.view.PointerIcon through reflection, so nothing links to
 * them at compile time. Each public wrapper first loads the class, then looks up and caches its
 * own Method on first use, then invokes it. Lookup and invocation failures are thrown to the
 * caller unchanged.
 */
package com.samsung.spen.hover.icon;

import android.graphics.drawable.Drawable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PointerIconHelper {
	
	private boolean loaded = false;
	private Class pointerIconClass;
	
	private Method setHoveringIconDrawableMethod;
	private Method setHoveringIconMethod;
	private Method removeCustomIconMethod;
	
	private static PointerIconHelper instance;
	
	/**
	 * Creates the shared instance lazily, so callers share its cached class and methods.
	 */
	public static PointerIconHelper getInstance(){
		if (instance == null) {
			instance = new PointerIconHelper();
		}
		return instance;
	}
	
	private void loadPointerIconClass() throws ClassNotFoundException{
	    // The class lookup runs until it succeeds once per instance; a failed one throws again.
	    if(!loaded){
		    pointerIconClass = Class.forName("android.view.PointerIcon");
	    	loaded = true;
	    }
	}
	
	public int setHoveringIconDrawable(int j, Drawable drawable) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException{
		// This must run first, because getMethod below uses pointerIconClass, which stays null
		// until the lookup succeeds.
		loadPointerIconClass();
		
    	if (setHoveringIconDrawableMethod == null) {
    		// The int and Drawable parameter types select this overload of setHoveringSpenIcon.
    		// The int, int overload is cached separately in setHoveringIconMethod.
    		Class args[] = new Class[]{
    				Integer.TYPE,
					Drawable.class
    		};
    		setHoveringIconDrawableMethod = pointerIconClass.getMethod("setHoveringSpenIcon", args);
		}
    	
    	// The null receiver calls it as a static method. Exceptions thrown inside it arrive
    	// wrapped in InvocationTargetException.
    	return (Integer)setHoveringIconDrawableMethod.invoke(null, new Object[]{Integer.valueOf(j), drawable});
	}

	public void setHoveringIcon(int iconIndex) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException{
		loadPointerIconClass();
		
    	if (setHoveringIconMethod == null) {
    		Class args[] = new Class[]{
    				Integer.TYPE,
					Integer.TYPE
    		};
    		setHoveringIconMethod = pointerIconClass.getMethod("setHoveringSpenIcon", args);
		}
    	
    	// The second argument is always -1, and any return value is dropped.
    	setHoveringIconMethod.invoke(null, new Object[]{Integer.valueOf(iconIndex), -1});
	}
	
	public void removeCustomIcon(int iconId) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException{
		loadPointerIconClass();
		
    	if (removeCustomIconMethod == null) {
    		Class args[] = new Class[]{
    				Integer.TYPE
    		};
    		removeCustomIconMethod = pointerIconClass.getMethod("removeHoveringSpenCustomIcon", args);
		}
    	
    	removeCustomIconMethod.invoke(null, new Object[]{Integer.valueOf(iconId)});
	}
	
	

}
