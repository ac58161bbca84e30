/*
 * Mode listener held for a wrapper; mode changes are received but have no effect here.
 */
package com.samsung.spen.canvas.listener;

import com.samsung.spensdk.listener.ModeListener;

class ModeChangedAdapter implements ModeListener {

	final CanvasViewWrapper wrapper;

	ModeChangedAdapter(CanvasViewWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onModeChanged(int mode) {
	}

}
