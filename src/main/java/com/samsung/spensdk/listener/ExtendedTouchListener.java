/*
 * Five touch callbacks that take the view and the event. Begin, hover and consume return a
 * boolean, while finish and cancel return nothing.
 */
package com.samsung.spensdk.listener;

import android.view.MotionEvent;
import android.view.View;

public interface ExtendedTouchListener {
    boolean onTouchBegin(View v, MotionEvent event);
    boolean onTouchHover(View v, MotionEvent event);
    boolean onTouchConsume(View v, MotionEvent event);
    void onTouchFinish(View v, MotionEvent event);
    void onTouchCancel(View v, MotionEvent event);
}
