/*
 * Declares a playback-state query and boolean-returning calls for stroke points with pressure
 * timing, object add and change, and historical-event use.
 */
package com.samsung.spen.animation2;

import com.samsung.samm.common.SObject;

public interface AnimationOperations {
    boolean isPlaying();

    //drawing
    boolean drawStrokePoint(int toolType, float x, float y, float pressure, int action, long pressureStartTime, long pressureEndTime);
    boolean addObject(SObject obj);
    boolean changeObject(SObject obj);
    boolean setHistoricalEventUsed(boolean isUsing);
}
