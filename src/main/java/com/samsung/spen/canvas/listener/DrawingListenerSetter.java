package com.samsung.spen.canvas.listener;

/**
 * The drawing part of CanvasListenerSetter; it adds no calls of its own.
 */
public interface DrawingListenerSetter {
}
