/*
 * Declares, with no state, what a canvas answers for object work: SObject change, delete, draw and
 * hit-test, background and bitmap drawing, raw bitmap bytes, stroke points and canvas size, mostly
 * with a boolean or the requested bitmap.
 */
package com.samsung.spen.canvas.listener;

import android.graphics.Bitmap;

import com.samsung.samm.common.SObject;

/**
 * Canvas callbacks: object changes, background and bitmap drawing, stroke points, selection and
 * canvas size. A SelectionManager takes one through setEventListener.
 */
public interface CanvasEventListener {

	boolean onChangeObject(SObject object);

	boolean onDeleteObject(SObject object);

	boolean onDrawBackgroundImage(Bitmap image);

	/**
	 * Unlike the one-bitmap overload, this one is handed three bitmaps and returns a Bitmap rather
	 * than a boolean.
	 */
	Bitmap onDrawCanvasBackground(Bitmap canvasImage, Bitmap backgroundImage, Bitmap drawnBackgroundImage);

	boolean onDrawCanvasBackground(Bitmap canvasImage);

	boolean onDrawObject(SObject object, boolean beLinked);

	boolean onDrawSAMMStrokePoint(int toolType, float x, float y, float pressure, int action, long pressureStartTime, long pressureEndTime);

	Bitmap onGetCanvasBitmap(boolean withBackground);

	byte[] onGetSCanvasBitmapData();

	SObject onSelectSObject(int x, int y);

	boolean onSetCanvasBitmap(Bitmap image, boolean withBackground);

	void onSetDispatchObjectEvent(boolean enabled);

	boolean onSetSCanvasBitmapData(byte[] data);

	boolean onSetSCanvasSize(int width, int height);

	void onSetUsingHistoricalEventForStroke(boolean useHistory);

	void onUpdateSelectedObjectList();
}
