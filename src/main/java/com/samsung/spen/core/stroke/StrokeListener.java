package com.samsung.spen.core.stroke;

import com.samsung.samm.common.SammObject;

/**
 * Object and stroke-point calls; each result tells whether the call took effect.
 */
public interface StrokeListener {
    boolean addObject(SammObject object);
    boolean changeObject(SammObject object);
    /**
     * Same parameters, in the same order, as CanvasEventListener.onDrawSAMMStrokePoint.
     */
    boolean drawStrokePoint(int toolType, float x, float y, float pressure, int action, long pressureStartTime, long pressureEndTime);
    boolean isPlaying();
    boolean setHistoricalEventUsed(boolean isUsing);
}
