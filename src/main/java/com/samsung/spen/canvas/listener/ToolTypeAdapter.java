/*
 * Forwards tool type changes to the wrapper's listener after converting the engine's tool code
 * with ToolTypeUtils.convertToolType; no conversion runs while the listener is unset.
 */
package com.samsung.spen.canvas.listener;

import com.samsung.sdraw.ToolTypeChangeListener;

class ToolTypeAdapter implements ToolTypeChangeListener {

	final CanvasViewWrapper wrapper;

	ToolTypeAdapter(CanvasViewWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onToolTypeChanged(int toolType) {
		if (wrapper.toolTypeListener != null) {
			wrapper.toolTypeListener.onToolTypeChanged(ToolTypeUtils.convertToolType(toolType));
		}
	}
}
