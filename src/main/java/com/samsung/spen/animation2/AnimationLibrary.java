/*
 * Declares a contract that adds setup, listener registration, canvas sizing, bitmap exchange, raw
 * byte data transfer and per-object selection, lookup, drawing and deletion to the methods of
 * AnimationOperations and ScaledBitmapSource. Only signatures are declared, so call order and
 * shared state belong to the implementing classes.
 */
package com.samsung.spen.animation2;

import android.content.Context;
import android.graphics.Bitmap;

import com.samsung.samm.common.SObject;
import com.samsung.samm.lib.CanvasBackgroundListener;
import com.samsung.spen.canvas.listener.CanvasEventListener;
import com.samsung.spensdk.listener.ValueChangeListener;

import java.util.LinkedList;

public interface AnimationLibrary extends AnimationOperations, ScaledBitmapSource{
    /**
     * Takes the same historical-event flag and raw LinkedList as loadObjectList; because the list
     * is raw, its element type is not checked.
     */
    void initialize(Context context, boolean useHistoricalEvent, LinkedList objList);
    void setCanvasBackgroundListener(CanvasBackgroundListener canvasBackgroundListener);
    void setObjectEventListener(CanvasEventListener objectEventListener);
    void setSpenEventListener(ValueChangeListener eventListener);
    void setProgressInfo(String title, String msg, int progressType, boolean cancelable);
    void loadObjectList(boolean useHistoricalEvent, LinkedList objList);

    boolean setCanvasSize(int newWidth, int newHeight);
    boolean setBackgroundImage(Bitmap bitmap);
    boolean setCanvasImage(Bitmap bitmap);
    boolean setCanvasBackground(Bitmap bitmap);

    Bitmap getCanvasImage(boolean eachObjectInfo);

    boolean applyCanvasBitmap(Bitmap bitmap, int eraserType, int eraserSize);
    boolean setCanvasBitmapWithFlag(Bitmap bitmap, boolean isFormatARGB);
    Bitmap getCanvasBitmap();

    boolean setCanvasData(byte[] data);
    byte[] getCanvasData();

    void setEventDispatching(boolean enableDispatching);
    boolean setObjectSelected(SObject obj, boolean isSelected);
    SObject findObjectAt(int x, int y);
    boolean deleteObject(SObject obj);
    boolean drawObject(SObject obj);

    /**
     * Takes the page, background and canvas as three separate bitmaps and returns one Bitmap; how
     * they are layered is left to implementers.
     */
    Bitmap composeCanvasBitmap(Bitmap page, Bitmap background, Bitmap canvas);

}
