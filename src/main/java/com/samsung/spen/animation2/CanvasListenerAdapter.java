/*
 * Answers each overridden CanvasEventListener callback with a fixed default: Bitmap, SObject and
 * byte-array queries return null, boolean callbacks return false, and void notifications do
 * nothing. No callback reads its arguments or the AnimationEngine stored at construction, so
 * results never vary with input.
 */
package com.samsung.spen.animation2;

import android.graphics.Bitmap;

import com.samsung.samm.common.SObject;
import com.samsung.spen.canvas.listener.CanvasEventListener;

class CanvasListenerAdapter implements CanvasEventListener {
    final AnimationEngine engine;

    CanvasListenerAdapter(final AnimationEngine engine) {
        this.engine = engine;
    }

    /**
     * This is the three-bitmap overload of onDrawCanvasBackground and returns null, while the
     * single-bitmap overload that follows returns false.
     */
    @Override
    public Bitmap onDrawCanvasBackground(Bitmap bm, Bitmap baseBackgroundBm, Bitmap pageBackgroundBm) {
        return null;
    }

    @Override
    public boolean onDrawCanvasBackground(Bitmap bm) {
        return false;
    }

    @Override
    public boolean onDrawBackgroundImage(Bitmap bm) {
        return false;
    }

    @Override
    public boolean onChangeObject(SObject obj) {
        return false;
    }

    @Override
    public boolean onDeleteObject(SObject obj) {
        return false;
    }

    @Override
    public SObject onSelectSObject(int x, int y) {
        return null;
    }

    @Override
    public boolean onDrawObject(SObject obj, boolean objectSelected) {
        return false;
    }

    @Override
    public Bitmap onGetCanvasBitmap(boolean eachObjectInfo) {
        return null;
    }

    @Override
    public byte[] onGetSCanvasBitmapData() {
        return null;
    }

    @Override
    public boolean onSetSCanvasBitmapData(byte[] data) {
        return false;
    }

    @Override
    public boolean onSetSCanvasSize(int newWidth, int newHeight) {
        return false;
    }

    @Override
    public boolean onSetCanvasBitmap(Bitmap bm, boolean isFormatARGB) {
        return false;
    }

    @Override
    public void onUpdateSelectedObjectList() {

    }

    @Override
    public void onSetDispatchObjectEvent(boolean enableDispatching) {

    }

    @Override
    public void onSetUsingHistoricalEventForStroke(boolean useHistorical) {

    }

    /**
     * Reports stroke input, including its pressure and timing, as not handled by returning false.
     */
    @Override
    public boolean onDrawSAMMStrokePoint(int toolType, float x, float y, float pressure, int action, long pressureStartTime, long pressureEndTime) {
        return false;
    }
}
