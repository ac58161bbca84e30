/*
 * Forwards pan and pan-end events from the drawing engine to the wrapper's pan listener, passing
 * the x and y values as given, and does nothing while that listener is unset.
 */
package com.samsung.spen.canvas.listener;

import com.samsung.sdraw.PanListener;

class PanListenerAdapter implements PanListener {

	final CanvasViewWrapper wrapper;

	PanListenerAdapter(CanvasViewWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onPanEnd() {
		if (wrapper.panListener != null)
			wrapper.panListener.onPanEnd();
	}

	@Override
	public void onPan(float x, float y) {
		if (wrapper.panListener != null)
			wrapper.panListener.onPan(x, y);
	}

}
