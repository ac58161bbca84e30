/*
 * Forwards brush changes from the drawing engine to the wrapper's brush listener, and does nothing
 * while that listener is unset.
 */
package com.samsung.spen.canvas.listener;

import com.samsung.sdraw.BrushChangeListener;

class BrushListenerAdapter implements BrushChangeListener {

	final CanvasViewWrapper wrapper;

	BrushListenerAdapter(CanvasViewWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onBrushChanged(int brush) {
		if (wrapper.brushListener != null)
			wrapper.brushListener.onBrushChanged(brush);
	}

}
