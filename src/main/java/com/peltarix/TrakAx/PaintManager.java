package com.peltarix.TrakAx;

import android.graphics.Paint;

import java.util.HashMap;

/*********************************************************************
 * Keeps the Paint objects made for the native engine, each under an
 * integer handle. CanvasDrawing holds its semaphore around every call.
 *********************************************************************/
public class PaintManager
{
	/**
	 * The map is not synchronized, so every call must come under CanvasDrawing's semaphore.
	 */
	private final HashMap<Integer, Paint> paints = new HashMap<Integer, Paint>();
	private int nextHandle = 0;		// Handles count up from 0, so -1 is never given out

	/**
	 * The owner is not kept.
	 */
	public PaintManager(CanvasDrawing owner)
	{
	}

	/***************************************************************
	 * Stores a Paint and returns its handle
	 * @param paint the Paint to keep
	 * @return {int} the handle, or -1 for a null Paint
	 ***************************************************************/
	public int add(Paint paint)
	{
		if(paint==null)
			return TrakAxGlobals.PAINTER_INVALID_HANDLE;

		// A handle is never reused, even after remove.
		int handle = nextHandle++;
		paints.put(handle, paint);
		return handle;
	}

	/***************************************************************
	 * @return {Paint} the Paint stored under the handle, or null
	 ***************************************************************/
	public Paint get(int handle)
	{
		return paints.get(handle);
	}

	/***************************************************************
	 * @return {boolean} True if a Paint was stored under the handle
	 ***************************************************************/
	public boolean remove(int handle)
	{
		return paints.remove(handle)!=null;
	}

	/***************************************************************
	 * Drops every stored Paint
	 ***************************************************************/
	public void removeAll()
	{
		// The counter is not reset, so handles given out after this still differ from the earlier
		// ones.
		paints.clear();
	}
}
