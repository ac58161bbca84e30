/*
 * Touch start, move and end callbacks with the view and the event; only the start callback returns
 * a boolean.
 */
package com.samsung.spensdk.listener;

import android.view.MotionEvent;
import android.view.View;

public interface TouchListener {
    boolean onTouchStart(View v, MotionEvent event);
    void onTouchEnd(View v, MotionEvent event);
    void onTouchMove(View v, MotionEvent event);
}
