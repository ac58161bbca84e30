/*
 * Callbacks for a gesture reset and for movement to x, y.
 */
package com.samsung.spensdk.listener;

public interface GestureListener {

    void onGestureReset();

    void onGestureMove(float x, float y);

}
